// Stand-in for the outside gauge library's BaseView, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.Utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evvebex.gauges.gr018.R;
import com.evvebex.gauges.gr018.ScGauges.ScArcGauge;
import com.evvebex.gauges.gr018.ScGauges.ScFeature;
import com.evvebex.gauges.gr018.ScGauges.ScGauge;
import com.evvebex.gauges.gr018.ScGauges.ScRepetitions;

import java.text.DecimalFormat;

/**
 * Base of the gauge views: an arc gauge with the texts layout (R.layout.gr018) over it. The
 * subclass reads its attributes in init, sets the components up in initComponents and sizes them
 * in adjustComponents, which runs whenever the layout changes. It listens to the gauge.
 */
public abstract class BaseView extends FrameLayout
    implements ScGauge.OnEventListener, ScFeature.OnDrawContourListener, ScRepetitions.OnDrawRepetitionListener
{
  protected ScArcGauge mGauge;

  public BaseView(Context context)
  {
    this(context, null);
  }

  public BaseView(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }

  public BaseView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    mGauge = new ScArcGauge(context);
    mGauge.setOnEventListener(this);
    mGauge.setOnDrawContourListener(this);
    mGauge.setOnDrawRepetitionListener(this);
    addView(mGauge, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    LayoutInflater.from(context).inflate(R.layout.gr018, this, true);
    init(context, attrs, defStyle);
    initComponents();
  }

  protected abstract void init(Context context, AttributeSet attrs, int defStyle);

  protected abstract void initComponents();

  protected abstract void adjustComponents();

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom)
  {
    super.onLayout(changed, left, top, right, bottom);
    if (changed)
      adjustComponents();
  }

  /**
   * Returns the smaller side of the view in pixels.
   */
  protected int getMinDimension()
  {
    return Math.min(getWidth(), getHeight());
  }

  /**
   * Sets the child's margins, each given as a fraction of the smaller view side.
   */
  protected void setMargins(View view, float left, float top, float right, float bottom)
  {
    int min = getMinDimension();
    MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
    lp.setMargins(Math.round(left * min), Math.round(top * min), Math.round(right * min), Math.round(bottom * min));
    view.setLayoutParams(lp);
  }

  /**
   * Formats the value with a DecimalFormat pattern.
   */
  protected String formatNumber(float value, String format)
  {
    return new DecimalFormat(format).format(value);
  }

  /**
   * Null-safe string comparison.
   */
  protected boolean equals(String a, String b)
  {
    return a == null ? b == null : a.equals(b);
  }

  /**
   * Parses comma separated colours such as "#FFCC66,#212121"; null gives null.
   */
  protected int[] splitToColors(String colors)
  {
    if (colors == null)
      return null;
    String[] parts = colors.split(",");
    int[] result = new int[parts.length];
    for (int i = 0; i < parts.length; i++)
      result[i] = Color.parseColor(parts[i].trim());
    return result;
  }
}
