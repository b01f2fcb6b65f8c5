/*
 * Three-step progress indicator whose styling is driven by a single Step value. changeStep maps
 * each Step to a state for each of the three inflated TextViews, and updateState turns that state
 * into a text color and a background image. Steps before the named one are marked passed, the
 * named step is marked passed or failed, and later steps are neutral. The label setters fill the
 * same three views and can be chained.
 */
package com.bribetor.fullelectronic.views;

import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.bribetor.fullelectronic.R;

/**
 * 步骤指示条
 */
public class StepBar extends ConstraintLayout {

    /**
     * Int states read by updateState. They are separate from the Step enum, even though both
     * define a NORMAL.
     */
    public static final int ERROR = -1;
    public static final int NORMAL = 0;
    public static final int PASS = 1;
    private TextView mStepOne;
    private TextView mStepTwo;
    private TextView mStepThree;

    /**
     * Each value names the step reached and its outcome; NORMAL resets all three steps to neutral.
     */
    public enum Step {
        NORMAL,
        ONE_PASS,
        ONE_ERROR,
        TWO_PASS,
        TWO_ERROR,
        THREE_PASS,
        THREE_ERROR,
    }

    public StepBar(Context context) {
        super(context);
        init(context);
    }

    public StepBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StepBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.step_bar_layout, this);
        mStepOne = (TextView) findViewById(R.id.step_one);
        mStepTwo = (TextView) findViewById(R.id.step_two);
        mStepThree = (TextView) findViewById(R.id.step_three);
    }

    /**
     * The label setters return this for chaining, and they depend on init having found all three
     * views.
     */
    public StepBar setStepOneText(String text) {
        mStepOne.setText(text);
        return this;
    }

    public StepBar setStepTwoText(String text) {
        mStepTwo.setText(text);
        return this;
    }

    public StepBar setStepThreeText(String text) {
        mStepThree.setText(text);
        return this;
    }

    /**
     * Pass and error use white text on their backgrounds, and normal uses black. Any other state
     * value leaves the view unchanged.
     */
    private void updateState(TextView textView, int state) {
        switch (state) {
            case PASS:
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.mipmap.step_pass);
                break;
            case ERROR:
                textView.setTextColor(Color.WHITE);
                textView.setBackgroundResource(R.mipmap.step_error);
                break;
            case NORMAL:
                textView.setTextColor(Color.BLACK);
                textView.setBackgroundResource(R.mipmap.step_normal);
                break;
        }
    }

    /**
     * Inside this switch the case labels are Step constants, while the NORMAL passed to
     * updateState is the int constant. Example: TWO_ERROR marks step one passed, step two error
     * and step three normal. Every call sets all three steps, so no earlier state lingers.
     */
    public void changeStep(Step step) {
        switch (step) {
            case ONE_PASS:
                updateState(mStepOne, PASS);
                updateState(mStepTwo, NORMAL);
                updateState(mStepThree, NORMAL);
                break;
            case ONE_ERROR:
                updateState(mStepOne, ERROR);
                updateState(mStepTwo, NORMAL);
                updateState(mStepThree, NORMAL);
                break;
            case TWO_PASS:
                updateState(mStepOne, PASS);
                updateState(mStepTwo, PASS);
                updateState(mStepThree, NORMAL);
                break;
            case TWO_ERROR:
                updateState(mStepOne, PASS);
                updateState(mStepTwo, ERROR);
                updateState(mStepThree, NORMAL);
                break;
            case THREE_PASS:
                updateState(mStepOne, PASS);
                updateState(mStepTwo, PASS);
                updateState(mStepThree, PASS);
                break;
            case THREE_ERROR:
                updateState(mStepOne, PASS);
                updateState(mStepTwo, PASS);
                updateState(mStepThree, ERROR);
                break;
            case NORMAL:
                updateState(mStepOne, NORMAL);
                updateState(mStepTwo, NORMAL);
                updateState(mStepThree, NORMAL);
                break;
        }
    }


}
