package com.renlavia.nurse.renlavia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.CommentActivity;

/** A row of five stars to tap; the stars up to the tapped one light up and the listener gets its position 0..4. */
public class StarView1 extends LinearLayout {

    private OnStarItemClickListener mStarItemClickListener;

    public StarView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 5; i++) {
            final ImageView star = new ImageView(context);
            star.setPadding(8, 8, 8, 8);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = indexOfChild(v);
                    setStar(pos + 1);
                    if (mStarItemClickListener != null) {
                        mStarItemClickListener.onItemClick(v, pos);
                    }
                }
            });
            addView(star, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // CommentActivity sends its static rating (the last one picked, "3" at first) until a star is tapped.
        setStar(Integer.parseInt(CommentActivity.str));
    }

    private void setStar(int count) {
        for (int i = 0; i < 5; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < count ? R.drawable.star1_on : R.drawable.star1_off);
        }
    }

    public void setmStarItemClickListener(OnStarItemClickListener listener) {
        mStarItemClickListener = listener;
    }

    public interface OnStarItemClickListener {
        void onItemClick(View view, int pos);
    }
}
