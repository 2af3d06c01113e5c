/*
 * Draws separators between the rows of a vertical RecyclerView: getItemOffsets reserves lineHeight
 * px below every row except the last adapter position, and onDraw fills exactly those gaps,
 * skipping rows by the same test. The two methods must keep matching conditions, or lines would be
 * drawn over content or gaps left empty.
 */
package com.luojilab.component.basiclib.baseUI.itemdecoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.luojilab.component.basiclib.R;

/**
 * A line of lineHeight px in line_color between the rows of a vertical list, starting leftOffset
 * px from the left and ending rightOffset px from the right. No line after the last row.
 */
public class LinearLineItemDecoration extends RecyclerView.ItemDecoration {

    private final int lineHeight;
    private final int leftOffset;
    private final int rightOffset;
    private final Paint paint = new Paint();

    public LinearLineItemDecoration(int lineHeight, int leftOffset, int rightOffset) {
        this.lineHeight = lineHeight;
        this.leftOffset = leftOffset;
        this.rightOffset = rightOffset;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The item count comes from State; with 5 items, positions 0 to 3 get a gap and position 4
        // none. A view whose adapter position is NO_POSITION also gets no gap.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, lineHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The color is resolved from resources on each draw, using the list's own context.
        paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.line_color));
        int left = parent.getPaddingLeft() + leftOffset;
        int right = parent.getWidth() - parent.getPaddingRight() - rightOffset;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || position >= state.getItemCount() - 1) {
                continue;
            }
            int top = child.getBottom();
            c.drawRect(left, top, right, top + lineHeight, paint);
        }
    }
}
