/*
 * Draws a bitmap scaled to fit and centred, shades the area outside a crop window, and lets
 * touches move or resize that window. The window's four coordinates live in the Side enum
 * constants rather than in the view, so every CropImageView shares one window, and getCroppedImage
 * reads the same state the touch code writes. resetCropWindow recomputes imageBounds and the
 * largest centred window of the ratio whenever the bitmap, the ratio or the size changes.
 * onTouchEvent sends a press to corner, edge or move mode and each move to drag.
 */
package vn.caltanex.myphotopuzzle.libs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import app.puzzle.geometry.edges.EdgePair;
import app.puzzle.geometry.edges.Side;

/**
 * Shows a bitmap fitted in the view with a crop window over it. A finger moves the window or drags
 * one of its edges or corners; by the rules of Side the window snaps to the image's bounds and
 * keeps within them, at least its minimum size, and width / height equal to the aspect ratio.
 */
public class CropImageView extends ImageView {
    /**
     * Last bitmap passed to setImageBitmap; while it is null, touches are ignored and no overlay
     * is drawn.
     */
    public Bitmap bitmap;
    /** Where the bitmap is shown, in view pixels. */
    public final Rect imageBounds = new Rect();
    /**
     * Width divided by height of the crop window; it stays 1 until setAspectRatio is called.
     */
    public float aspectRatio = 1;
    /** Within this distance of the image's bounds an edge snaps onto them. */
    public final float snapRadius;
    /** Within this distance of an edge a touch takes that edge. */
    public final float touchRadius;
    /** While a corner is dragged: its left or right side, then its top or bottom side. */
    public EdgePair pressedCorner;
    /** While a single edge is dragged. */
    public Side pressedSide;
    /**
     * True while the press landed inside the window away from its edges.
     */
    public boolean movingWindow;
    /**
     * Point of the previous touch event, from which the move mode takes its step.
     */
    public float lastX;
    public float lastY;
    public final Paint borderPaint = new Paint();
    public final Paint shadePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Scaled by density so both radii cover the same physical distance; at density 2,
        // snapRadius is 12 px and touchRadius is 48 px.
        snapRadius = 6 * density;
        touchRadius = 24 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(2 * density);
        // Semi-transparent black that darkens the image outside the window.
        shadePaint.setColor(0x99000000);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Every new bitmap, a rotated one included, gets a fresh window; before layout the width
        // is 0, so the reset waits for onSizeChanged.
        bitmap = bm;
        resetCropWindow();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        // The float cast keeps the fraction: 4 and 3 give 1.333 rather than the integer result 1.
        aspectRatio = (float) aspectRatioX / aspectRatioY;
        resetCropWindow();
    }

    public void rotateImage(int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // A 90-degree rotation swaps width and height, so 200 x 100 becomes 100 x 200, and the old
        // window is dropped by the reset in setImageBitmap.
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true));
    }

    /**
     * The crop window's part of the bitmap, in the bitmap's own pixels.
     */
    public Bitmap getCroppedImage() {
        // The bitmap is shown at one uniform scale, so a single factor maps view pixels back to
        // bitmap pixels; a 200-wide bitmap shown 400 px wide gives 0.5.
        float scale = (float) bitmap.getWidth() / imageBounds.width();
        int x = Math.max(0, Math.round((Side.LEFT.position - imageBounds.left) * scale));
        int y = Math.max(0, Math.round((Side.TOP.position - imageBounds.top) * scale));
        // The offsets are clamped at 0, and the size at what remains of the bitmap, so rounding
        // can't ask createBitmap for pixels outside it.
        int width = Math.min(bitmap.getWidth() - x, Math.round(Side.getWidth() * scale));
        int height = Math.min(bitmap.getHeight() - y, Math.round(Side.getHeight() * scale));
        return Bitmap.createBitmap(bitmap, x, y, width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // imageBounds depends on the view's size, so every size change fits the window again.
        resetCropWindow();
    }

    /**
     * Fits the bitmap in the view and puts the largest window of the ratio at its centre.
     */
    public void resetCropWindow() {
        // There is nothing to fit before a bitmap arrives or before the first layout gives the
        // view a width.
        if (bitmap == null || getWidth() == 0) {
            return;
        }
        // The smaller factor fits the whole bitmap, matching FIT_CENTER so the overlay lines up
        // with the drawn image; a 200 x 100 bitmap in a 400 x 400 view gets 2 and is shown 400 x
        // 200, from y 100 to 300.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight());
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        imageBounds.set((getWidth() - width) / 2, (getHeight() - height) / 2,
                (getWidth() + width) / 2, (getHeight() + height) / 2);

        // The window first takes all of the image; then the dimension that is too long for the
        // ratio is trimmed about the centre.
        for (Side side : Side.values()) {
            side.snapToRect(imageBounds);
        }
        // With the 400 x 200 image above and ratio 1, the window is too wide, so left = 200 - 1 *
        // 200 / 2 = 100 and RIGHT is placed by the ratio, giving a window from 100 to 300 on both
        // axes.
        if (Side.getWidth() > aspectRatio * Side.getHeight()) {
            Side.LEFT.position = imageBounds.exactCenterX() - aspectRatio * Side.getHeight() / 2;
            Side.RIGHT.setPosition(aspectRatio);
        } else {
            Side.TOP.position = imageBounds.exactCenterY() - Side.getWidth() / aspectRatio / 2;
            Side.BOTTOM.setPosition(aspectRatio);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the rest of that gesture isn't delivered
        // here.
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                press(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x, y);
                invalidate();
                break;
            // UP, CANCEL and every other action end the gesture by clearing all three modes.
            default:
                pressedCorner = null;
                pressedSide = null;
                movingWindow = false;
        }
        // Saved after handling, so the next move's step is measured from this event.
        lastX = x;
        lastY = y;
        return true;
    }

    /**
     * Takes the corner or edge under the finger, or else the whole window when the finger is in
     * it.
     */
    public void press(float x, float y) {
        // LEFT is tested before RIGHT and TOP before BOTTOM, so on a window narrower than twice
        // touchRadius a touch near both sides takes LEFT or TOP.
        Side horizontal = isTouched(Side.LEFT, x, y) ? Side.LEFT
                : isTouched(Side.RIGHT, x, y) ? Side.RIGHT : null;
        Side vertical = isTouched(Side.TOP, x, y) ? Side.TOP
                : isTouched(Side.BOTTOM, x, y) ? Side.BOTTOM : null;
        // Near a vertical edge and a horizontal edge at once means a corner, and the left or right
        // side goes first in the pair, as drag expects.
        if (horizontal != null && vertical != null) {
            pressedCorner = new EdgePair(horizontal, vertical);
        } else if (horizontal != null || vertical != null) {
            pressedSide = horizontal != null ? horizontal : vertical;
        } else {
            // Only a press strictly inside the window starts a move; a press outside starts
            // nothing, so the moves that follow are ignored.
            movingWindow = x > Side.LEFT.position && x < Side.RIGHT.position
                    && y > Side.TOP.position && y < Side.BOTTOM.position;
        }
    }

    /**
     * For LEFT and RIGHT the distance is taken in x and the edge runs from top to bottom in y; for
     * TOP and BOTTOM the axes swap. The run is stretched by touchRadius at both ends so corners
     * can be reached: with a radius of 48 and a left edge at x 100 spanning y 100 to 300, a touch
     * at (130, 80) hits it.
     */
    public boolean isTouched(Side side, float x, float y) {
        boolean upright = side == Side.LEFT || side == Side.RIGHT;
        float across = upright ? x : y;
        float along = upright ? y : x;
        float from = upright ? Side.TOP.position : Side.LEFT.position;
        float to = upright ? Side.BOTTOM.position : Side.RIGHT.position;
        return Math.abs(across - side.position) < touchRadius
                && along > from - touchRadius && along < to + touchRadius;
    }

    public void drag(float x, float y) {
        if (pressedCorner != null) {
            // The left or right side follows the finger and the other side keeps the ratio; when
            // that pushes it past the image, it stops at the edge and the first follows the ratio.
            Side first = pressedCorner.first;
            Side second = pressedCorner.second;
            first.clampTo(x, y, imageBounds, snapRadius, aspectRatio);
            second.setPosition(aspectRatio);
            if (second.isNearEdge(imageBounds, 0)) {
                second.snapToRect(imageBounds);
                first.setPosition(aspectRatio);
            }
        } else if (pressedSide != null) {
            dragSide(pressedSide, x, y);
        } else if (movingWindow) {
            // All four sides shift by the same step, so the window keeps its size; with lastX 150
            // and x 170 it moves 20 px right.
            Side.LEFT.offset(x - lastX);
            Side.RIGHT.offset(x - lastX);
            Side.TOP.offset(y - lastY);
            Side.BOTTOM.offset(y - lastY);
            // Near an edge of the image, or past it, the window moves onto that edge.
            for (Side side : Side.values()) {
                if (side.isNearEdge(imageBounds, snapRadius)) {
                    // Shifting the opposite side by what snapToRect returns carries the whole
                    // window onto the edge instead of resizing it.
                    opposite(side).offset(side.snapToRect(imageBounds));
                }
            }
        }
    }

    /**
     * The side follows the finger and the two sides across it share the change the ratio asks
     * for. One of those pushed past the image is pulled back with its opposite, or, when the
     * window would be taller or wider than the image, both stop at its edges; the dragged side
     * then follows the ratio.
     */
    public void dragSide(Side side, float x, float y) {
        side.clampTo(x, y, imageBounds, snapRadius, aspectRatio);
        boolean upright = side == Side.LEFT || side == Side.RIGHT;
        Side[] across = upright ? new Side[] {Side.TOP, Side.BOTTOM}
                : new Side[] {Side.LEFT, Side.RIGHT};
        // Half the gap between the length the ratio asks for and the current one, split between
        // the two sides so the window changes about its centre line. With ratio 1, width 140 and
        // height 200, the change is -30, which moves TOP down 30 and BOTTOM up 30.
        float change = (upright ? Side.getWidth() / aspectRatio - Side.getHeight()
                : Side.getHeight() * aspectRatio - Side.getWidth()) / 2;
        across[0].offset(-change);
        across[1].offset(change);
        for (Side other : across) {
            if (other.isNearEdge(imageBounds, 0)) {
                if (side.isBlockedBy(other, imageBounds, aspectRatio)) {
                    across[0].snapToRect(imageBounds);
                    across[1].snapToRect(imageBounds);
                } else {
                    opposite(other).offset(-other.snapToRect(imageBounds));
                }
                // After either correction, the dragged side is placed again from the ratio so that
                // width / height holds.
                side.setPosition(aspectRatio);
            }
        }
    }

    /**
     * Gives the opposite side only if Side declares exactly four constants with each side's
     * opposite two places after it in order.
     */
    public static Side opposite(Side side) {
        return Side.values()[(side.ordinal() + 2) % 4];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        // Four shade bands are drawn: full-width strips above and below the window, then the
        // pieces to its left and right between its top and bottom, so no area is shaded twice; the
        // border goes on last.
        float left = Side.LEFT.position;
        float top = Side.TOP.position;
        float right = Side.RIGHT.position;
        float bottom = Side.BOTTOM.position;
        canvas.drawRect(imageBounds.left, imageBounds.top, imageBounds.right, top, shadePaint);
        canvas.drawRect(imageBounds.left, bottom, imageBounds.right, imageBounds.bottom, shadePaint);
        canvas.drawRect(imageBounds.left, top, left, bottom, shadePaint);
        canvas.drawRect(right, top, imageBounds.right, bottom, shadePaint);
        canvas.drawRect(left, top, right, bottom, borderPaint);
    }
}
