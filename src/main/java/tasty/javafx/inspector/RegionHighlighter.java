/*
 * Marks a node by laying one unmanaged, mouse-transparent Region over the node's scene bounds, as
 * a child of the scene root. The region is cached per scene in the scene's properties, so repeated
 * `add` calls reuse and move the same region instead of stacking new ones. `add` sizes the region
 * and then inserts it or brings it to the front, and `remove` takes it out of the root's children.
 * Both do nothing unless the root is an `Inspectable`, an `Inspectable.Proxy` or a `Pane`.
 */
package tasty.javafx.inspector;

import javafx.collections.ObservableList;
import javafx.geometry.Bounds;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class RegionHighlighter implements NodeHighlighter {

    private static final String CSS_CLASS = "inspector-region";

    private static final String INSPECTOR_HIGHLIGHT_REGION = "inspector-highlight-region";

    /**
     * The scene of the last add, for a node that has left its scene before it is removed.
     */
    private Scene lastScene;

    /**
     * The key is ignored; the parameter exists only so this method fits `computeIfAbsent`. The
     * region is unmanaged so the root's layout never moves it and only `updateRegion` places it,
     * and it is mouse transparent so clicks reach the nodes beneath it.
     */
    static Region createRegion(final Object key) {

        var region = new Region();
        region.getStyleClass().add(CSS_CLASS);
        region.setManaged(false);
        region.setMouseTransparent(true);
        // draw exactly over the targeted area
        region.setSnapToPixel(false);
        return region;
    }

    /**
     * The first call for a scene creates the region and stores it, and later calls return that
     * same instance, so `add` and `remove` always act on one region per scene.
     */
    private static Region getHighlight(final Scene scene) {
        return (Region) scene.getProperties()
                .computeIfAbsent(INSPECTOR_HIGHLIGHT_REGION, RegionHighlighter::createRegion);
    }

    private static void updateRegion(final Region region,
            final Node node) {
        // The node's bounds are converted to scene coordinates, and those numbers are used
        // directly as the region's position within the root.
        final Bounds targetBounds = node.localToScene(node.getBoundsInLocal());
        // local coords in scene layout
        region.relocate(targetBounds.getMinX(), targetBounds.getMinY());
        region.resize(targetBounds.getWidth(), targetBounds.getHeight());
    }

    /**
     * A null result means the root type is not supported, and callers then skip highlighting.
     */
    private ObservableList<Node> getChildren(final Scene scene) {

        Parent root = scene.getRoot();
        if (root instanceof Inspectable) {
            return ((Inspectable) root).getChildren();
        } else if (root instanceof Inspectable.Proxy) {
            return ((Inspectable.Proxy) root).getInspectableChildren();
        } else if (root instanceof Pane) {
            return ((Pane) root).getChildren();
        }

        return null;
    }

    @Override
    public void add(final Node node) {

        var scene = node.getScene();
        lastScene = scene;
        var children = getChildren(scene);
        if (null == children) {
            return;
        }

        var highlight = getHighlight(scene);
        updateRegion(highlight, node);
        // A node cannot be added twice to the same child list, so a region that is already present
        // is only moved to the end of the list, which makes it draw above its siblings.
        if (children.contains(highlight)) {
            highlight.toFront();
        } else {
            children.add(highlight);
        }
    }

    @Override
    public void remove(final Node node) {

        // A node that has left its scene reports null, so the scene recorded by the last `add` is
        // used to find the region to remove.
        var scene = null == node.getScene() ? lastScene : node.getScene();
        var children = getChildren(scene);
        if (null == children) {
            return;
        }
        var highlight = getHighlight(scene);

        children.remove(highlight);
    }
}
