// Stand-in for the SegmentedButton library (co.ceryle.segmentedbutton), written for this app from
// its callers; it is not that library's code.
package co.ceryle.segmentedbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A horizontal row whose child views (declared in the layout XML) act as the segments:
 * clicking child i marks it selected and calls the listener with i.
 */
public class SegmentedButtonGroup extends LinearLayout {

    /** Receives the index of the clicked segment. */
    public interface OnClickedButtonListener {
        void onClickedButton(int position);
    }

    private OnClickedButtonListener onClickedButtonListener;

    private final OnClickListener childClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = indexOfChild(v);
            if (position < 0) {
                return;
            }
            select(position);
            if (onClickedButtonListener != null) {
                onClickedButtonListener.onClickedButton(position);
            }
        }
    };

    public SegmentedButtonGroup(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentedButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickedButtonListener(OnClickedButtonListener listener) {
        this.onClickedButtonListener = listener;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(childClick);
        if (getChildCount() == 1) {
            child.setSelected(true);
        }
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }
}
