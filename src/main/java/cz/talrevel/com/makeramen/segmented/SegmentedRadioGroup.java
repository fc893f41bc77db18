/*
 * After inflation, paints the group's children as joined segments: the first gets the left
 * background, the last the right one and any between them the middle one, while a lone child gets
 * the stand-alone button background.
 */
package cz.talrevel.com.makeramen.segmented;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import cz.talrevel.mastertherm.R;

/**
 *  this class use segment_radio_*.xml drawables style
 */

public class SegmentedRadioGroup
  extends RadioGroup
{
  @Override
  public void onFinishInflate()
  {
    super.onFinishInflate();
    int i = super.getChildCount();
    if (i > 1)
    {
      super.getChildAt(0).setBackgroundResource(R.drawable.segment_radio_left);
      int j = i - 1;
      // With exactly two children j is 1, so the loop never runs and no middle segment is set.
      for (int k = 1; k < j; k++) {
        super.getChildAt(k).setBackgroundResource(R.drawable.segment_radio_middle);
      }
      super.getChildAt(j).setBackgroundResource(R.drawable.segment_radio_right);
    }
    else if (i == 1)
    {
      // a single child gets the stand-alone button style
      super.getChildAt(0).setBackgroundResource(R.drawable.segment_button);
    }
  }
  
  public SegmentedRadioGroup(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
}
