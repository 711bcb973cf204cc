package app.puzzle.geometry.edges;

import app.helpers.DialogHelper;

import android.graphics.Rect;

/**
 * Enum representing the sides of a crop rectangle.
 * 
 * Each side holds its current coordinate; sides can be moved, snapped to a bounding rectangle and recalculated
 * from the other sides.
 */
public enum Side {
    /**
     * Left edge of the rectangle.
     */
    LEFT,
    /**
     * Top edge of the rectangle.
     */
    TOP,
    /**
     * Right edge of the rectangle.
     */
    RIGHT,
    /**
     * Bottom edge of the rectangle.
     */
    BOTTOM;

    /** The position of the side, represented as a float value. */
    public float position;

    /**
     * Recalculates the position of this side from the positions of the other sides.
     *
     * @param aspectRatio The ratio passed on to the side calculation.
     */
    public void setPosition(float aspectRatio) {
        // The new value depends only on the other three sides and the ratio. This side's old
        // position is ignored.
        float savedLeft   = LEFT.position,
            savedTop    = TOP.position,
            savedRight  = RIGHT.position,
            savedBottom = BOTTOM.position;

        switch (this) {
            case LEFT:
                this.position = DialogHelper.calculateLeft(savedTop, savedRight, savedBottom, aspectRatio);
                break;
            case TOP:
                this.position = DialogHelper.calculateTop(savedLeft, savedRight, savedBottom, aspectRatio);
                break;
            case RIGHT:
                this.position = DialogHelper.calculateRight(savedLeft, savedTop, savedBottom, aspectRatio);
                break;
            case BOTTOM:
                this.position = DialogHelper.calculateBottom(savedLeft, savedTop, savedRight, aspectRatio);
                break;
        }
    }

    /**
     * Offsets the current position by the specified float value.
     *
     * @param offsetValue The amount to offset the position by.
     */
    public void offset(float offsetValue) {
        // Positive values move right or down, negative values left or up.
        position += offsetValue;
    }

    /**
     * Moves this side onto the matching edge of the given rectangle.
     *
     * @param parentBounds The rectangle to snap this side's position to.
     * @return The difference between the new snapped position and the original position.
     */
    public float snapToRect(Rect parentBounds) {
        float original = position;
        switch (this) {
            // Moves unconditionally, even when the side already lies inside the bounds.
            case LEFT:   position = parentBounds.left;   break;
            case TOP:    position = parentBounds.top;    break;
            case RIGHT:  position = parentBounds.right;  break;
            case BOTTOM: position = parentBounds.bottom; break;
        }
        // E.g. LEFT at 12 with bounds.left 0 returns -12.
        return position - original;
    }

    /**
     * Checks whether snapping the other side to the bounds would push this side, recalculated from the others,
     * outside the bounds.
     *
     * @param otherSide The other side of the rectangle to compare against.
     * @param parentBounds The boundary rectangle that defines spatial constraints.
     * @param aspectRatio The ratio passed on to the side calculations.
     * @return True if the recalculated rectangle lies outside the bounds or the two sides are not adjacent;
     *         false otherwise.
     */
    public boolean isBlockedBy(Side otherSide,
                               Rect parentBounds, float aspectRatio) {
        // Works on local copies only, so no side's position changes here.
        float otherPosition = otherSide.position;
        // Every constant is covered, so otherPosition always ends up as the matching bounds edge.
        switch (otherSide) {
            case LEFT:   otherPosition = parentBounds.left;   break;
            case TOP:    otherPosition = parentBounds.top;    break;
            case RIGHT:  otherPosition = parentBounds.right;  break;
            case BOTTOM: otherPosition = parentBounds.bottom; break;
        }

        // How far the other side would move when snapped, e.g. TOP at 10 and bounds.top 0 give
        // -10.
        float delta = otherPosition - otherSide.position;
        float bLeft, bTop, bRight, bBottom;

        // Starts true, so a pair with no branch below reports blocked. Examples are LEFT with
        // RIGHT, or a side with itself.
        boolean obstructed = true;
        switch (this) {
            case LEFT:
                if (otherSide.equals(TOP)) {
                    bTop = parentBounds.top;
                    // The opposite side moves the same distance the other way: with delta -10,
                    // BOTTOM at 100 becomes 110.
                    bBottom = BOTTOM.position - delta;
                    bRight = RIGHT.position;
                    // This side is then recomputed from the test rectangle with the ratio, as
                    // setPosition does.
                    bLeft = DialogHelper.calculateLeft(bTop, bRight, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                } else if (otherSide.equals(BOTTOM)) {
                    bTop = TOP.position - delta;
                    bBottom = parentBounds.bottom;
                    bRight = RIGHT.position;
                    bLeft = DialogHelper.calculateLeft(bTop, bRight, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                }
                break;
            case TOP:
                if (otherSide.equals(LEFT)) {
                    bLeft = parentBounds.left;
                    bRight = RIGHT.position - delta;
                    bBottom = BOTTOM.position;
                    bTop = DialogHelper.calculateTop(bLeft, bRight, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                } else if (otherSide.equals(RIGHT)) {
                    bLeft = LEFT.position - delta;
                    bRight = parentBounds.right;
                    bBottom = BOTTOM.position;
                    bTop = DialogHelper.calculateTop(bLeft, bRight, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                }
                break;
            case RIGHT:
                if (otherSide.equals(TOP)) {
                    bTop = parentBounds.top;
                    bBottom = BOTTOM.position - delta;
                    bLeft = LEFT.position;
                    bRight = DialogHelper.calculateRight(bLeft, bTop, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                } else if (otherSide.equals(BOTTOM)) {
                    bTop = TOP.position - delta;
                    bBottom = parentBounds.bottom;
                    bLeft = LEFT.position;
                    bRight = DialogHelper.calculateRight(bLeft, bTop, bBottom,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                }
                break;
            case BOTTOM:
                if (otherSide.equals(LEFT)) {
                    bLeft = parentBounds.left;
                    bRight = RIGHT.position - delta;
                    bTop = TOP.position;
                    bBottom = DialogHelper.calculateBottom(bLeft, bTop, bRight,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                } else if (otherSide.equals(RIGHT)) {
                    bLeft = LEFT.position - delta;
                    bRight = parentBounds.right;
                    bTop = TOP.position;
                    bBottom = DialogHelper.calculateBottom(bLeft, bTop, bRight,
                                   aspectRatio);
                    obstructed = isOutside(bTop, bLeft,
                                           bBottom, bRight,
                                           parentBounds);
                }
                break;
        }
        return obstructed;
    }

    /**
     * Checks if the given edges lie outside the bounds of the specified parent rectangle.
     *
     * @param top The top position to evaluate.
     * @param left The left position to evaluate.
     * @param bottom The bottom position to evaluate.
     * @param right The right position to evaluate.
     * @param parentBounds The rectangle representing the parent bounds to compare against.
     * @return True if any edge exceeds the bounds of the parent rectangle; false otherwise.
     */
    public final boolean isOutside(float top, float left,
                              float bottom, float right,
                              Rect parentBounds) {
        // Comparisons are strict, so an edge lying exactly on the bounds counts as inside.
        // Argument order is top, left, bottom, right.
        return (top < parentBounds.top)
            || (left < parentBounds.left)
            || (bottom > parentBounds.bottom)
            || (right > parentBounds.right);
    }

    /**
     * Calculates the distance between the left and right sides.
     * 
     * @return the width as a float value
     */
    public static float getWidth() {
        // Static because each constant is one shared instance, so all callers work on a single
        // rectangle.
        return RIGHT.position - LEFT.position;
    }

    /**
     * Calculates the distance between the top and bottom sides.
     * 
     * @return the height as a float
     */
    public static float getHeight() {
        return BOTTOM.position - TOP.position;
    }

    /**
     * Moves this side to the given point. The side snaps to the bounds when the point is within the snap
     * threshold of them, and otherwise keeps at least 40 from the opposite side, also after applying the ratio.
     *
     * @param x The x-coordinate used by the left and right sides.
     * @param y The y-coordinate used by the top and bottom sides.
     * @param parentBounds The rectangle to snap to.
     * @param snapThreshold The distance within which the side snaps to the bounds.
     * @param aspectRatio The ratio used to limit the distance to the opposite side.
     */
    public void clampTo(float x, float y,
                           Rect parentBounds, float snapThreshold,
                           float aspectRatio) {
        // Minimum distance kept between this side and the opposite one.
        float lowerBound = 40f;

        // Only this side moves. The opposite side's position is read as the anchor.
        switch (this) {
            case LEFT: {
                float result = parentBounds.left;
                // Also true when x lies left of the bounds, since the difference is then negative.
                // Such points snap to the edge.
                if (!(x - result < snapThreshold)) {
                    float limit = RIGHT.position - lowerBound;
                    // Infinity leaves the min below unaffected when this limit does not apply.
                    float byDistance = (x >= limit) ? limit : Float.POSITIVE_INFINITY;
                    // Keeps width divided by aspectRatio at least 40. With RIGHT 200, x 180 and
                    // ratio 2, 20 / 2 = 10 ≤ 40, so the limit is 200 - 80 = 120 and LEFT ends at
                    // 120, not 160.
                    float byRatio = ((RIGHT.position - x) / aspectRatio <= lowerBound)
                            ? RIGHT.position - aspectRatio * lowerBound
                            : Float.POSITIVE_INFINITY;
                    result = Math.min(x,
                                      Math.min(byDistance, byRatio));
                }
                this.position = result;
                break;
            }
            case TOP: {
                float result = parentBounds.top;
                if (!(y - result < snapThreshold)) {
                    float limit = BOTTOM.position - lowerBound;
                    float byDistance = (y >= limit) ? limit : Float.POSITIVE_INFINITY;
                    // Here height times aspectRatio must reach 40, so the height limit is 40 /
                    // aspectRatio.
                    float byRatio = ((BOTTOM.position - y) * aspectRatio <= lowerBound)
                            ? BOTTOM.position - lowerBound / aspectRatio
                            : Float.POSITIVE_INFINITY;
                    result = Math.min(y,
                                      Math.min(byDistance, byRatio));
                }
                this.position = result;
                break;
            }
            case RIGHT: {
                float result = parentBounds.right;
                if (!(result - x < snapThreshold)) {
                    float limit = LEFT.position + lowerBound;
                    // Mirrors LEFT: taking the max with negative infinity keeps x when no limit
                    // applies.
                    float byDistance = (x <= limit) ? limit : Float.NEGATIVE_INFINITY;
                    float byRatio = ((x - LEFT.position) / aspectRatio <= lowerBound)
                            ? aspectRatio * lowerBound + LEFT.position
                            : Float.NEGATIVE_INFINITY;
                    result = Math.max(x,
                                      Math.max(byDistance, byRatio));
                }
                this.position = result;
                break;
            }
            case BOTTOM: {
                float result = parentBounds.bottom;
                if (!(result - y < snapThreshold)) {
                    float limit = TOP.position + lowerBound;
                    float byDistance = (y <= limit) ? limit : Float.NEGATIVE_INFINITY;
                    // Same rule as TOP, measured downward from TOP.position.
                    float byRatio = ((y - TOP.position) * aspectRatio <= lowerBound)
                            ? lowerBound / aspectRatio + TOP.position
                            : Float.NEGATIVE_INFINITY;
                    result = Math.max(y,
                                      Math.max(byRatio, byDistance));
                }
                this.position = result;
                break;
            }
        }
    }

    /**
     * Checks if the current side is near the edge of the specified rectangle within a given threshold distance.
     *
     * @param bounds The rectangle representing the bounds to check against.
     * @param threshold The maximum allowed distance to the edge.
     * @return True if the value is within the threshold distance from the edge; false otherwise.
     */
    public boolean isNearEdge(Rect bounds, float threshold) {
        switch (this) {
            // Distances are signed, so a side past the edge also counts as near, e.g. LEFT at -5
            // with bounds.left 0.
            case LEFT:   return (position - bounds.left) < threshold;
            case TOP:    return (position - bounds.top) < threshold;
            case RIGHT:  return (bounds.right - position) < threshold;
            case BOTTOM: return (bounds.bottom - position) < threshold;
        }
        // Not reached for any constant. Java needs a return after a switch without default.
        return false;
    }
}
