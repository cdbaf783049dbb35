/*
 * Factories for one-shot JavaFX animations on a node: a fade-out, a fade-out after a delay, and an
 * effect applied at the start and cleared at the end. Overloads without a duration use
 * DEFAULT_DURATION of 250 ms. None of the returned animations is started, so callers must call
 * play().
 */
package tasty.javafx.util;

import javafx.animation.FadeTransition;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.ObjectProperty;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.effect.Bloom;
import javafx.scene.effect.Effect;
import javafx.util.Duration;

public final class AnimationUtil {

    public static final Duration DEFAULT_DURATION = Duration.millis(250);

    public static final Duration LONG_DURATION = Duration.seconds(1);

    public static final Duration VERY_LONG_DURATION = Duration.seconds(2);

    private AnimationUtil() { }

    public static Bloom createBloom() {
        // 0.15 is the Bloom threshold used by createBloomTimeline.
        return createBloom(0.15);
    }

    public static Bloom createBloom(final double value) {
        return new Bloom(value);
    }

    public static Timeline createBloomTimeline(final Node node) {
        return createEffectTimeline(node, createBloom());
    }

    public static FadeTransition createFadeOut(final Node node) {
        return createFadeOut(node, DEFAULT_DURATION);
    }

    public static FadeTransition createFadeOut(final Node node, final Duration duration) {
        final FadeTransition transition = new FadeTransition(duration, node);
        transition.setFromValue(1d);
        transition.setToValue(0d);
        return transition;
    }

    public static Timeline createFadeOutWithDelay(final Node node, final Duration delay) {
        return createFadeOutWithDelay(node, delay, DEFAULT_DURATION);
    }

    /**
     * Total running time is delay plus fadeOutDuration, e.g. a 1 s delay with the default 250 ms
     * fade finishes after 1.25 s.
     */
    public static Timeline createFadeOutWithDelay(final Node node, final Duration delay, final Duration fadeOutDuration) {
        Timeline timeline = new Timeline();
        timeline.setCycleCount(1);
        timeline.setDelay(delay);

        final ObservableList<KeyFrame> keyFrames = timeline.getKeyFrames();
        final DoubleProperty opacityProperty = node.opacityProperty();
        // Opacity is forced to 1 at time zero, so a node that was already dimmed jumps to full
        // opacity before fading.
        keyFrames.add(new KeyFrame(Duration.ZERO, new KeyValue(opacityProperty, 1d)));
        keyFrames.add(new KeyFrame(fadeOutDuration, new KeyValue(opacityProperty, 0)));

        return timeline;
    }

    public static Timeline createEffectTimeline(final Node node, final Effect effect) {
        return createEffectTimeline(node, effect, DEFAULT_DURATION);
    }

    public static Timeline createEffectTimeline(final Node node, final Effect effect, final Duration duration) {
        Timeline timeline = new Timeline();
        timeline.setCycleCount(1);

        final ObjectProperty<Effect> effectProperty = node.effectProperty();
        final ObservableList<KeyFrame> keyFrames = timeline.getKeyFrames();
        // Effect values are not interpolated, so the effect holds for the whole duration and is
        // then set to null, which also drops any effect the node had before.
        keyFrames.add(new KeyFrame(Duration.ZERO, new KeyValue(effectProperty, effect)));
        keyFrames.add(new KeyFrame(duration, new KeyValue(effectProperty, null)));

        return timeline;
    }

}
