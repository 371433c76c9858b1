/*
 * Counts a number up on screen. startAnimation schedules a Timer that waits 500 ms and then, every
 * 70 ms, sends the current count as two-digit text to a Handler, which sets it on this view. Once
 * the count reaches the target, the timer is stopped and the exact target is shown. mLock guards
 * the counter and the text updates shared by the timer thread and the Handler.
 */
package apps.ignisamerica.bluelight.battery;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 数字アニメーションTextView
 */
public class AnimNumTextView extends BTextView {

    private Timer mcsTimer = null;
    private TextView mTextView = null;

    private int mnCount = 0;
    private int mnDispNum = 0;
    private int mnIncrementNum = 1;

    private Object mLock = new Object();

    public AnimNumTextView(Context context) {
        super(context);
    }

    public AnimNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation( int nNum ) {
        mnCount = 0;
        mcsTimer = new Timer();
        mTextView = this;
        mnDispNum = nNum;

        if( mnDispNum > 15 ){
            // The step aims for about 15 ticks. For a target of 100 the step is 6, showing 00, 06,
            // … 96 before the final 100. Targets of 15 or less count by 1.
            mnIncrementNum = mnDispNum / 15;
        }else{
            mnIncrementNum = 1;
        }

        mcsTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                synchronized (mLock) {
                    if( mnCount < mnDispNum ) {
                        Message msg = Message.obtain();
                        // %02d pads to two digits, so 5 is shown as 05.
                        msg.obj = String.format("%02d", mnCount);
                        mTextHandler.sendMessage(msg);
                    }else{
                        // Stepping can overshoot the target (96+6 = 102), so stopAnimation
                        // displays the exact target value.
                        stopAnimation();
                        cancel();
                    }

                    mnCount+=mnIncrementNum;
                }
            }
        }, 500, 70 );
    }

    public void stopAnimation(){
        if( mcsTimer != null ) {
            mcsTimer.cancel();
            mcsTimer = null;
        }

        mnCount = mnDispNum;
        Message msg = Message.obtain();
        msg.obj = String.format("%02d",mnCount);

        mTextHandler.sendMessage(msg);
    }

    private Handler mTextHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            synchronized (mLock ) {
                mTextView.setText((String) msg.obj);
            }
        }
    };
}
