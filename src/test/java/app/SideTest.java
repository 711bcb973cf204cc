/*
 * Checks the four Side constants of the crop window against 300 x 200 bounds, with ratios as width
 * over height. Each constant keeps its position in a field shared across tests, so place resets
 * all four before every test, and calls within one test see each other's changes. setPosition
 * moves a side to fit the ratio given the other sides, clampTo clamps and snaps a dragged side
 * while keeping a minimum size, isBlockedBy tells whether snapping a neighbour would push this
 * side out, snapToRect returns the signed distance moved and isNearEdge checks a margin.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import org.junit.Before;
import org.junit.Test;

import app.puzzle.geometry.edges.Side;

/** The rules of the crop window's sides, with width / height as the ratio. */
public class SideTest extends AppTest {
    final Rect bounds = new Rect(0, 0, 300, 200);

    @Before
    public void window() {
        // A 100 x 100 window at (50, 20).
        place(50, 20, 150, 120);
    }

    static void place(float left, float top, float right, float bottom) {
        Side.LEFT.position = left;
        Side.TOP.position = top;
        Side.RIGHT.position = right;
        Side.BOTTOM.position = bottom;
    }

    @Test
    public void setPositionKeepsTheRatioFromTheOtherSides() {
        // Height 100 at ratio 2 needs width 200, so RIGHT goes to 50 + 200 = 250; BOTTOM then
        // takes 200 / 2 = 100 below TOP, LEFT takes 100 * 0.5 = 50 back from 250, and TOP takes 50
        // / 0.5 = 100 up from 120.
        Side.RIGHT.setPosition(2);
        assertEquals(250, Side.RIGHT.position, 0);
        Side.BOTTOM.setPosition(2);
        assertEquals(120, Side.BOTTOM.position, 0);
        Side.LEFT.setPosition(0.5f);
        assertEquals(200, Side.LEFT.position, 0);
        Side.TOP.setPosition(0.5f);
        assertEquals(20, Side.TOP.position, 0);
    }

    @Test
    public void clampToSnapsNearTheBoundsAndKeepsTheMinimumSize() {
        // x 4 lies within the snap distance 6 of the left bound, so LEFT goes to 0; -30 is clamped
        // to 0.
        Side.LEFT.clampTo(4, 0, bounds, 6, 1);
        assertEquals(0, Side.LEFT.position, 0);
        Side.LEFT.clampTo(-30, 0, bounds, 6, 1);
        assertEquals(0, Side.LEFT.position, 0);
        Side.LEFT.clampTo(70, 0, bounds, 6, 1);
        assertEquals(70, Side.LEFT.position, 0);
        // With RIGHT at 150, 140 would leave a width of 10; the minimum of 40 at ratio 1 keeps
        // LEFT at 110.
        Side.LEFT.clampTo(140, 0, bounds, 6, 1);
        assertEquals(110, Side.LEFT.position, 0);
        // With RIGHT at 200, x 180 and ratio 2 the width must reach 80.
        Side.RIGHT.position = 200;
        Side.LEFT.clampTo(180, 0, bounds, 6, 2);
        assertEquals(120, Side.LEFT.position, 0);

        Side.RIGHT.clampTo(297, 0, bounds, 6, 1);
        assertEquals(300, Side.RIGHT.position, 0);
        // BOTTOM dragged to 30 is held 40 below TOP at 20 at ratio 1, and 80 below at ratio 0.5;
        // TOP then stays 40 above BOTTOM, now 100.
        Side.BOTTOM.clampTo(0, 30, bounds, 6, 1);
        assertEquals(60, Side.BOTTOM.position, 0);
        Side.BOTTOM.clampTo(0, 30, bounds, 6, 0.5f);
        assertEquals(100, Side.BOTTOM.position, 0);
        Side.TOP.clampTo(0, 90, bounds, 6, 1);
        assertEquals(60, Side.TOP.position, 0);
    }

    @Test
    public void isBlockedByTellsWhetherSnappingTheOtherSideStillFits() {
        // TOP past the bounds by 10: pulled back with BOTTOM, LEFT follows the ratio inside.
        place(50, -10, 150, 90);
        assertFalse(Side.LEFT.isBlockedBy(Side.TOP, bounds, 1));
        assertFalse(Side.RIGHT.isBlockedBy(Side.TOP, bounds, 1));
        // Out at both ends by more than the pull: the opposite side stays out.
        place(0, -10, 230, 220);
        assertTrue(Side.LEFT.isBlockedBy(Side.TOP, bounds, 1));
        place(0, -10, 230, 205);
        assertTrue(Side.RIGHT.isBlockedBy(Side.BOTTOM, bounds, 1));
        // Sides that are not neighbours are always blocked.
        place(50, 20, 150, 120);
        assertTrue(Side.LEFT.isBlockedBy(Side.RIGHT, bounds, 1));
        assertTrue(Side.TOP.isBlockedBy(Side.TOP, bounds, 1));
        // Snapping LEFT out by 50 widens the window by 100, and its top would leave the bounds.
        assertTrue(Side.TOP.isBlockedBy(Side.LEFT, bounds, 1));
        place(20, 60, 120, 160);
        assertFalse(Side.TOP.isBlockedBy(Side.LEFT, bounds, 1));
    }

    @Test
    public void snapToRectMovesOntoTheBoundsAndTellsHowFar() {
        place(12, 20, 150, 120);
        // LEFT moves from 12 to 0, reported as -12; BOTTOM moves from 120 to 200, reported as 80,
        // leaving a height of 180.
        assertEquals(-12, Side.LEFT.snapToRect(bounds), 0);
        assertEquals(0, Side.LEFT.position, 0);
        assertEquals(80, Side.BOTTOM.snapToRect(bounds), 0);
        assertEquals(200, Side.BOTTOM.position, 0);
        assertEquals(200, Side.getHeight() + Side.TOP.position, 0);
    }

    @Test
    public void isNearEdgeCountsSidesPastTheEdge() {
        place(-5, 3, 280, 195);
        // LEFT at -5 is past 0, and TOP at 3 and BOTTOM at 195 lie within 6 of their edges, but
        // RIGHT at 280 is 20 away; with margin 0 only a side past the edge counts.
        assertTrue(Side.LEFT.isNearEdge(bounds, 6));
        assertTrue(Side.TOP.isNearEdge(bounds, 6));
        assertFalse(Side.RIGHT.isNearEdge(bounds, 6));
        assertTrue(Side.BOTTOM.isNearEdge(bounds, 6));
        assertFalse(Side.TOP.isNearEdge(bounds, 0));
        assertTrue(Side.LEFT.isNearEdge(bounds, 0));
    }
}
