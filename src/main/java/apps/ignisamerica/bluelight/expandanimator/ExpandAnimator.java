/*
 * Animates a view's layout height between zero and its full content height with a ValueAnimator,
 * writing the height param on every frame. expand measures the view against the parent's inner
 * width and grows it from 0; unexpand shrinks it from its current height and then hides it with
 * GONE. Both check isExpand first, so repeated calls do nothing, and the listener hears each start
 * and end.
 */
package apps.ignisamerica.bluelight.expandanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * ビューの高さを開閉するアニメーション。
 * 開閉の状態はビュー自身から読むので、同じビューを持つ複数のアニメーターは同じ状態を見る。
 */
public class ExpandAnimator {

    public interface OnAnimationListener {
        void onStartExpand(ExpandAnimator e);
        void onExpanded(ExpandAnimator e);
        void onStartUnexpand(ExpandAnimator e);
        void onUnexpanded(ExpandAnimator e);
    }

    private View mView;
    private OnAnimationListener mListener;
    /**
     * In milliseconds; 300 until setDuration changes it, and it only affects animations started
     * afterwards.
     */
    private long mlDuration = 300;
    /**
     * null is handed to ValueAnimator as is, which gives linear timing.
     */
    private TimeInterpolator mInterpolator = null;

    /**
     * The listener is called at every start and end without a null check, so pass a non-null one.
     */
    public ExpandAnimator(View view, OnAnimationListener listener) {
        mView = view;
        mListener = listener;
    }

    public void setDuration(long duration) {
        mlDuration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * 開いているか。表示中で、閉じた高さ0でなく、配置された高さがあること。
     * (GONEのまま一度も配置されていないビューは、表示に切り替えても閉じている扱い)
     */
    public boolean isExpand() {
        return mView.getVisibility() == View.VISIBLE && mView.getLayoutParams().height != 0
                && mView.getHeight() > 0;
    }

    /**
     * 本来の高さまで開く。開いていれば何もしない。
     */
    public void expand() {
        if (isExpand()) {
            return;
        }
        View parent = (View) mView.getParent();
        // Made visible before animating so the growing height is drawn from the first frame.
        mView.setVisibility(View.VISIBLE);
        // Width is capped at the parent's width minus its side padding, e.g. 1080 − 16 − 16 = 1048
        // px, while height is unbounded, so the measured height is the full content height.
        mView.measure(
                View.MeasureSpec.makeMeasureSpec(parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        animate(0, mView.getMeasuredHeight(), true);
    }

    /**
     * 閉じてGONEにする。閉じていれば何もしない。
     */
    public void unexpand() {
        if (!isExpand()) {
            return;
        }
        // Shrinks from the current laid-out height, not a measured one, so the view collapses from
        // wherever it stands.
        animate(mView.getHeight(), 0, false);
    }

    private void animate(int nFrom, int nTo, final boolean bExpand) {
        ValueAnimator animator = ValueAnimator.ofInt(nFrom, nTo);
        animator.setDuration(mlDuration);
        animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame writes the animated int into the layout params; requestLayout is
                // needed for the parent to apply it.
                mView.getLayoutParams().height = (Integer) animation.getAnimatedValue();
                mView.requestLayout();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (bExpand) {
                    mListener.onStartExpand(ExpandAnimator.this);
                } else {
                    mListener.onStartUnexpand(ExpandAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bExpand) {
                    // Height goes back to WRAP_CONTENT so later content changes resize the view
                    // instead of it staying at the measured pixel height.
                    mView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mView.requestLayout();
                    mListener.onExpanded(ExpandAnimator.this);
                } else {
                    // 高さ0のまま残し、閉じた印にする
                    mView.setVisibility(View.GONE);
                    mListener.onUnexpanded(ExpandAnimator.this);
                }
            }
        });
        animator.start();
    }
}
