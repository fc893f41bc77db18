/*
 * A half-circle arc gauge view that shows a value and a title, built on BaseView and its shared
 * mGauge. init reads the XML attributes into fields and adds a tagged ScCopier feature to the
 * gauge. initComponents then pushes those fields into the base line, internal line, pointer and
 * text views, and adjustComponents sizes strokes and text margins from the smallest view dimension
 * once the view is measured. The gauge reports changes as percentages to onValueChange, which
 * converts them back into the min..max range, rewrites the value text and notifies the listener.
 * Most setters store a field and invalidate, while setValue forwards straight to the gauge.
 */
package com.evvebex.gauges.gr018;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvebex.gauges.gr018.ScGauges.ScArcGauge;
import com.evvebex.gauges.gr018.ScGauges.ScCopier;
import com.evvebex.gauges.gr018.ScGauges.ScDrawer;
import com.evvebex.gauges.gr018.ScGauges.ScFeature;
import com.evvebex.gauges.gr018.ScGauges.ScGauge;
import com.evvebex.gauges.gr018.ScGauges.ScNotches;
import com.evvebex.gauges.gr018.ScGauges.ScPointer;
import com.evvebex.gauges.gr018.ScGauges.ScRepetitions;
import com.evvebex.gauges.gr018.Utils.BaseView;

import java.util.Arrays;

/**
 * The <b>GR018</b> class is a half arc gauge view showing a value and a title.
 */
public class GR018 extends BaseView
{
  private static final float    MAX_VALUE          = 100f;
  private static final float    MIN_VALUE          = 0f;
  private static final float    CUR_VALUE          = -1f;
  private static final String   VALUE_FORMAT       = "0.0";
  /**
   * Half a circle in degrees; getSweepAngle flips its sign when mInverted is set.
   */
  private static final int      SWEEP_ANGLE        = 180;
  // ########################################
  // Colors
  // ########################################
  private static final int      COLOR_LINE         = Color.parseColor("#FFCC66");
  private static final int      COLOR_FORE         = Color.parseColor("#212121");
  // ########################################
  // Drawing Properties
  // ########################################
  private static final int      ANIMATION_DURATION = 500;
  private static final int      GAUGE_ROTATION     = 0;
  /**
   * Fraction of the smallest view dimension used for stroke sizes, e.g. 0.04 × 500 px = 20 px for
   * the base line and touch threshold.
   */
  private static final float    PROGRESS_WIDTH     = 0.04f;
  /**
   * Layout weights for the value and title TextViews (0.65 + 0.35 = 1); VALUE_RATIO is also reused
   * in onDrawRepetition to pad the pointer.
   */
  private static final float    VALUE_RATIO        = 0.65f;
  private static final float    TITLE_RATIO        = 0.35f;
  /**
   * In dip; initInternalLine converts it with dipToPixel.
   */
  private static final float    INTERNAL_LINE_WIDTH = 2f;
  // ########################################
  private static final String INTERNAL_GAUGE_TAG = "Internal Gauge";
  // #######################################
  // Properties
  // #######################################
  private float                 mCurrValue;
  private float                 mMinValue;
  private float                 mMaxValue;
  private float                 mValueRatio;
  private float                 mTitleRatio;
  private boolean               mDoubleBuffering;
  private boolean               mInverted;
  private boolean               mTouchEnabled;
  private boolean               mGradientColors;
  private String                mValueFormat;
  private String                mValueInfo;
  private String                mText;
  private String                mFontName;
  private int                   mAnimDuration;
  private int                  mTextColor;
  /**
   * init falls back to a single COLOR_LINE entry when no colors are parsed, and setLineColors
   * falls back to a single COLOR_FORE entry.
   */
  private int[]                 mLineColors;
  // ########################################
  // #### OnValueChangingListener
  // ########################################
  private OnValueChangingListener mOnValueChangingListener;
  /**
   * Sub Constructor
   *
   * @param context
   */
  public GR018(Context context)
  {
    super(context);
  }
  /**
   * Sub Constructor
   *
   * @param context
   * @param attrs
   */
  public GR018(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  /**
   * Sub Constructor
   *
   * @param context
   * @param attrs
   * @param defStyle
   */
  public GR018(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  /**
   * Surface and Gauge
   */
  private void adjustGauge()
  {
    ScArcGauge qGauge = mGauge;
    float minDimension = getMinDimension();
    // Set touch threshold
    float pathTouchWidth = PROGRESS_WIDTH * minDimension;
    // Uses the same width as the base line stroke computed in adjustBaseLine.
    qGauge.setPathTouchThreshold(pathTouchWidth);
  }
  /**
   * Base Line
   */
  private void adjustBaseLine()
  {
    ScArcGauge qGauge = mGauge;
    float minDimension = getMinDimension();
    float baseWidth = PROGRESS_WIDTH * minDimension;
    // Base line
    ScFeature mBaseLine = qGauge.getBase();
    mBaseLine.setWidths(baseWidth);
  }
  /**
   * Internal Line
   */
  private void adjustInternalLine()
  {
  }
  /**
   * Pointer
   */
  private void adjustPointer()
  {
    ScArcGauge qGauge = mGauge;
    float minDimension = getMinDimension();
    // The pointer is 1.25 times the base line width, e.g. 0.04 × 500 × 1.25 = 25 px against a 20
    // px line.
    float notchHeight = PROGRESS_WIDTH * minDimension * 1.25f;
    ScPointer qPointer = qGauge.getHighPointer();
    qPointer.setHeights(notchHeight);
  }
  /**
   * Texts
   */
  private void adjustTexts()
  {
    // GUI objects
    View qTexts = findViewById(R.id.textsContainer);
    // Parameters
    int min = getMinDimension();
    // Skips the layout before the view has a size, which also avoids dividing by zero below.
    if (min == 0)
      return;
    // Text
    float heightRatio = (float) (min - mGauge.getHeight()) / (float) min / 2;
    float left = 0.09f;
    float right = left;
    float top = heightRatio * 1.9f;
    float bottom = heightRatio;
    setMargins(qTexts, left, top, right, bottom);
  }
  /**
   * Display value
   */
  private void displayValue(float percentage)
  {
    // Takes a percentage and converts it back to user units before formatting.
    float value = ScGauge.percentageToValue(percentage, mMinValue, mMaxValue);
    String valueText = formatNumber(value);
    ((TextView) findViewById(R.id.textValue)).setText(valueText);
  }
  /**
   * Format number
   *
   * @param value
   * @return
   */
  private String formatNumber(float value)
  {
    return formatNumber(value, mValueFormat);
  }
  /**
   * Get start angle
   *
   * @return
   */
  private int getStartAngle()
  {
    // Both settings cover the same upper half circle, e.g. inverted runs from 0 through -180 and
    // normal runs from -180 through +180, so only the direction changes.
    return mInverted ? 0 : -180;
  }
  /**
   * Get sweep angle
   *
   * @return
   */
  private int getSweepAngle()
  {
    return (mInverted ? -1 : 1) * SWEEP_ANGLE;
  }
  /**
   * Initialize base line
   */
  private void initBaseLine()
  {
    ScArcGauge qGauge = mGauge;
    // Base line
    ScFeature qBaseLine = qGauge.getBase();
    qBaseLine.setColors(mLineColors);
    qBaseLine.setPosition(ScFeature.Positions.INSIDE);
    // A single color gives one solid stroke; in gradient mode several colors are blended along the
    // line.
    qBaseLine.setColorsMode(mGradientColors ? ScFeature.ColorsMode.GRADIENT : ScFeature.ColorsMode.SOLID);
  }
  /**
   * Initialize component
   *
   * @param qGauge
   */
  private void initGauge(ScArcGauge qGauge)
  {
    qGauge.setFillingArea(ScDrawer.FillingArea.NONE);
    qGauge.setAngleStart(getStartAngle());
    qGauge.setAngleSweep(getSweepAngle());
    // The value is passed in user units along with its range; the gauge later reports changes as
    // percentages to onValueChange.
    qGauge.setHighValue(mCurrValue, mMinValue, mMaxValue);
    qGauge.setRecognizePathTouch(mTouchEnabled);
    qGauge.setDoubleBuffering(mDoubleBuffering);
    qGauge.setDuration(mAnimDuration);
  }
  /**
   * Initialize internal line
   */
  private void initInternalLine()
  {
    ScArcGauge qGauge = mGauge;
    // Internal Copier
    ScCopier qInternalLine = (ScCopier) qGauge.findFeature(INTERNAL_GAUGE_TAG);
    if(qInternalLine != null)
    {
      // General
      qInternalLine.setPosition(ScFeature.Positions.INSIDE);
      qInternalLine.setColors(mTextColor);
      qInternalLine.setWidths(qGauge.dipToPixel(INTERNAL_LINE_WIDTH));
    }
  }
  /**
   * Initialize notch
   */
  private void initPointer()
  {
    ScArcGauge qGauge = mGauge;
    // High pointer
    ScPointer qHighPointer = qGauge.getHighPointer();
    qHighPointer.setVisible(true);
    qHighPointer.setType(ScNotches.NotchTypes.LINE);
    qHighPointer.setPosition(ScFeature.Positions.INSIDE);
    qHighPointer.setHaloWidth(0);
    qHighPointer.setHaloAlpha(255);
    qHighPointer.setColors(mTextColor);
    // The pointer width is 2 dip in pixels, independent of the view size.
    qHighPointer.setWidths(qGauge.dipToPixel(2));
  }
  /**
   * Initialize Texts
   */
  private void initTexts()
  {
    TextView qValueText = (TextView) findViewById(R.id.textValue);
    TextView qTitleText = (TextView) findViewById(R.id.textTitle);
    // These casts require both TextViews to sit directly in LinearLayout parents.
    LinearLayout.LayoutParams vtLp = (LinearLayout.LayoutParams) qValueText.getLayoutParams();
    LinearLayout.LayoutParams ttLp = (LinearLayout.LayoutParams) qTitleText.getLayoutParams();
    vtLp.weight = mValueRatio;
    ttLp.weight = mTitleRatio;
    // Font Typeface
    Context context = getContext();
    AssetManager assets = context.getAssets();
    // With no font name set, the view loads the Lato-Light.ttf asset.
    Typeface qFt = Typeface.createFromAsset(assets, mFontName == null ? "Lato-Light.ttf" : mFontName);
    // Value Text
    qValueText.setTextColor(mTextColor);
    qValueText.setTypeface(qFt);
    // Title Text
    qTitleText.setTextColor(mTextColor);
    qTitleText.setTypeface(qFt);
    qTitleText.setText(mText);
  }
  /**
   * Set Text Ratio
   *
   * @param value
   * @param title
   */
  public void SetTextsRatio(float value, float title)
  {
    // The weights are read only in initTexts, so they take effect when initTexts next runs.
    mValueRatio = value;
    mTitleRatio = title;
    invalidate();
  }
  // ########################################
  // #### adjustComponents
  // ########################################
  @Override
  public void adjustComponents()
  {
    // All sizes derive from getMinDimension, so nothing is adjusted until both measured sizes are
    // non-zero.
    if(getMeasuredWidth() == 0 || getMeasuredHeight() == 0)
    {
      return;
    }
    adjustGauge();
    adjustBaseLine();
    adjustInternalLine();
    adjustPointer();
    // The value goes from user units to a percentage here and back to user units in displayValue,
    // so the text uses the current format.
    displayValue(ScGauge.valueToPercentage(mCurrValue, mMinValue, mMaxValue));
    adjustTexts();
  }
  // ########################################
  // #### getXXX
  // ########################################
  public int getAnimDuration()
  {
    return mAnimDuration;
  }
  public boolean getDoubleBuffering()
  {
    return mDoubleBuffering;
  }
  public boolean getEnableTouch()
  {
    return mTouchEnabled;
  }
  public String getFontName()
  {
    return mFontName;
  }
  public boolean getGradientColors()
  {
    return mGradientColors;
  }
  public boolean getInverted()
  {
    return mInverted;
  }
  public int[] getLineColors()
  {
    return mLineColors;
  }
  public float getMaxValue()
  {
    return mMaxValue;
  }
  public float getMinValue()
  {
    return mMinValue;
  }
  public String getText()
  {
    return mText;
  }
  public int getTextColor()
  {
    return mTextColor;
  }
  public float getValue()
  {
    return mCurrValue;
  }
  public String getValueFormat()
  {
    return mValueFormat;
  }
  public String getValueInfo()
  {
    return mValueInfo;
  }
  // ########################################
  // #### init
  // ########################################
  @Override
  public void init(Context context, AttributeSet attrs, int defStyle)
  {
    // The TypedArray must be recycled once read, which is done below after every attribute is
    // copied.
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GR018, defStyle, 0);
    // Get properties from attributes
    mMinValue = ta.getFloat(R.styleable.GR018_sccMinValue, MIN_VALUE);
    mCurrValue = ta.getFloat(R.styleable.GR018_sccValue, CUR_VALUE);
    mMaxValue = ta.getFloat(R.styleable.GR018_sccMaxValue, MAX_VALUE);
    mValueFormat = ta.getString(R.styleable.GR018_sccValueFormat);
    // A null or empty format falls back to "0.0", as setValueFormat also does.
    if(mValueFormat == null || mValueFormat.equals(""))
    {
      mValueFormat = VALUE_FORMAT;
    }
    mValueInfo = ta.getString(R.styleable.GR018_sccValueInfo);
    mText = ta.getString(R.styleable.GR018_sccText);
    mFontName = ta.getString(R.styleable.GR018_sccFontName);
    mInverted = ta.getBoolean(R.styleable.GR018_sccInverted, false);
    mAnimDuration = ta.getInt(R.styleable.GR018_sccAnimDuration, ANIMATION_DURATION);
    mTouchEnabled = ta.getBoolean(R.styleable.GR018_sccEnableTouch, false);
    mDoubleBuffering = ta.getBoolean(R.styleable.GR018_sccDoubleBuffering, true);
    mTextColor = ta.getColor(R.styleable.GR018_sccTextColor, COLOR_FORE);
    mGradientColors = ta.getBoolean(R.styleable.GR018_sccGradientColor, false);
    // Parses the color list given as one attribute string; if nothing usable comes back, a single
    // default color is used.
    mLineColors = splitToColors(ta.getString(R.styleable.GR018_sccProgressColors));
    if(mLineColors == null || mLineColors.length == 0)
    {
      mLineColors = new int[]
      { COLOR_LINE };
    }
    ta.recycle();
    mValueRatio = VALUE_RATIO;
    mTitleRatio = TITLE_RATIO;
    // Feature
    ScCopier qInternalLine = (ScCopier) mGauge.addFeature(ScCopier.class);
    qInternalLine.setTag(INTERNAL_GAUGE_TAG);
  }
  // ########################################
  // #### initComponents
  // ########################################
  @Override
  public void initComponents()
  {
    // Runs after init has filled the fields; each step only copies settings into the gauge
    // features and text views.
    initGauge(mGauge);
    initBaseLine();
    initInternalLine();
    initPointer();
    initTexts();
  }
  // ########################################
  // #### OnCallback
  // ########################################
  @Override
  public void onDrawContour(ScGauge source, ScFeature.ContourInfo info)
  {
    ScFeature qFeature = info.source;
    Object qTag = qFeature.getTag();
    // Applies only to the internal copier; other contours are drawn unchanged.
    if(INTERNAL_GAUGE_TAG.equals(qTag))
    {
      // Shrink the internal line inside the progress line
      float minDimension = getMinDimension();
      float lineWidth = PROGRESS_WIDTH * minDimension;
      // lineWidth / minDimension always equals PROGRESS_WIDTH, so the factor is 0.9 − 0.04 = 0.86
      // at any size, while the offset grows with size (20 px at min 500).
      float factorX = 0.9f - (lineWidth / minDimension);
      float factorY = factorX;
      info.scale[0] = factorX;
      info.scale[1] = factorY;
      info.offset[1] = lineWidth;
    }
  }
  @Override
  public void onDrawRepetition(ScGauge source, ScRepetitions.RepetitionInfo info)
  {
    Object qFeature = info.source;
    if(qFeature instanceof  ScPointer)
    {
      float minDimension = getMinDimension();
      // Pushes the pointer along its length, e.g. 0.04 × 500 × 0.65 = 13 px.
      float notchPadding = PROGRESS_WIDTH * minDimension * VALUE_RATIO;
      info.offset[1] = notchPadding;
    }
  }
  @Override
  public void onRelease(ScDrawer drawer)
  {
  }
  @Override
  public void onRestoreInstanceState(Parcelable state)
  {
    // The cast assumes the state is the Bundle built by onSaveInstanceState; the keys here must
    // match those written there.
    Bundle bundle = (Bundle) state;
    Parcelable parentState = bundle.getParcelable("PARENT");
    super.onRestoreInstanceState(parentState);
    mCurrValue = bundle.getFloat("mCurrValue");
    mMinValue = bundle.getFloat("mMinValue");
    mMaxValue = bundle.getFloat("mMaxValue");
    mValueRatio = bundle.getFloat("mValueRatio");
    mTitleRatio = bundle.getFloat("mTitleRatio");
    mDoubleBuffering = bundle.getBoolean("mDoubleBuffering");
    mInverted = bundle.getBoolean("mInverted");
    mTouchEnabled = bundle.getBoolean("mTouchEnabled");
    mGradientColors = bundle.getBoolean("mGradientColors");
    mValueFormat = bundle.getString("mValueFormat");
    mValueInfo = bundle.getString("mValueInfo");
    mText = bundle.getString("mText");
    mFontName = bundle.getString("mFontName");
    mAnimDuration = bundle.getInt("mAnimDuration");
    mTextColor = bundle.getInt("mTextColor");
    mLineColors = bundle.getIntArray("mLineColors");
  }
  @Override
  public Parcelable onSaveInstanceState()
  {
    // The parent state is stored under "PARENT" so onRestoreInstanceState can hand it back to the
    // superclass before reading the fields.
    Parcelable parentState = super.onSaveInstanceState();
    Bundle bundle = new Bundle();
    bundle.putParcelable("PARENT", parentState);
    bundle.putFloat("mCurrValue", mCurrValue);
    bundle.putFloat("mMinValue", mMinValue);
    bundle.putFloat("mMaxValue", mMaxValue);
    bundle.putFloat("mValueRatio", mValueRatio);
    bundle.putFloat("mTitleRatio", mTitleRatio);
    bundle.putString("mValueFormat", mValueFormat);
    bundle.putString("mValueInfo", mValueInfo);
    bundle.putString("mText", mText);
    bundle.putString("mFontName", mFontName);
    bundle.putBoolean("mDoubleBuffering", mDoubleBuffering);
    bundle.putBoolean("mInverted", mInverted);
    bundle.putBoolean("mTouchEnabled", mTouchEnabled);
    bundle.putBoolean("mGradientColors", mGradientColors);
    bundle.putInt("mAnimDuration", mAnimDuration);
    bundle.putInt("mTextColor", mTextColor);
    bundle.putIntArray("mLineColors", mLineColors);
    return bundle;
  }
  @Override
  public void onSlide(ScDrawer drawer, float value)
  {
  }
  @Override
  public void onTouch(ScDrawer drawer, float value)
  {
  }
  public void onValueChange()
  {
    // Reruns the change handler with the current value, as a percentage, to refresh the text and
    // notify the listener. The 0 and false are not read by onValueChange.
    onValueChange(mGauge,0,ScGauge.valueToPercentage(mCurrValue, mMinValue, mMaxValue),false);
  }
  @Override
  public void onValueChange(ScGauge source, float oldValue, float newValue, boolean finished)
  {
    // newValue is a percentage; it is stored back in user units so getValue and later saves stay
    // in the min..max range.
    mCurrValue = ScGauge.percentageToValue(newValue, mMinValue, mMaxValue);
    displayValue(newValue);
    // mOnValueChangingListener
    final float valueFinal = ScGauge.percentageToValue(newValue, mMinValue, mMaxValue);
    if(mOnValueChangingListener != null)
    {
      mOnValueChangingListener.onValueChanging(valueFinal);
    }
    // onValueChanging fires on every call, but onValueChanged fires only when the converted value
    // exactly equals what the gauge returns from getHighValue.
    if(valueFinal == mGauge.getHighValue())
    {
      // mOnValueChangingListener
      if(mOnValueChangingListener != null)
      {
        mOnValueChangingListener.onValueChanged(valueFinal);
      }
    }
  }
  // ########################################
  // #### SETTERS
  // ########################################
  public void setAnimDuration(int animDuration)
  {
    // The duration is only stored, and the gauge receives it only when initGauge runs.
    if(animDuration == mAnimDuration)
    {
      return;
    }
    mAnimDuration = animDuration;
  }
  public void setDoubleBuffering(boolean doubleBuffering)
  {
    if(doubleBuffering != mDoubleBuffering)
    {
      mDoubleBuffering = doubleBuffering;
      invalidate();
    }
  }
  public void setEnableTouch(boolean touchEnabled)
  {
    if(touchEnabled != mTouchEnabled)
    {
      mTouchEnabled = touchEnabled;
      invalidate();
    }
  }
  public void setFontName(String fontName)
  {
    if(equals(fontName, mFontName))
    {
      return;
    }
    mFontName = fontName;
    invalidate();
  }
  public void setGradientColors(boolean value)
  {
    if(value != mGradientColors)
    {
      mGradientColors = value;
      invalidate();
    }
  }
  public void setInverted(boolean inverted)
  {
    if(inverted != mInverted)
    {
      mInverted = inverted;
      invalidate();
    }
  }
  /**
   * A null or empty argument becomes a single COLOR_FORE entry; the caller's array is kept as
   * given.
   */
  public void setLineColors(int... lineColors)
  {
    if(lineColors == null || lineColors.length == 0)
    {
      lineColors = new int[]
      { COLOR_FORE };
    }
    // Compares array contents, so an equal but distinct array causes no invalidate.
    if(Arrays.equals(mLineColors, lineColors))
    {
      return;
    }
    mLineColors = lineColors;
    invalidate();
  }
  public void setMaxValue(float maxValue)
  {
    if(maxValue == mMaxValue)
    {
      return;
    }
    // Only the range changes; mCurrValue is kept in user units and is not clamped.
    mMaxValue = maxValue;
    invalidate();
  }
  public void setMinValue(float minValue)
  {
    if(minValue == mMinValue)
    {
      return;
    }
    mMinValue = minValue;
    invalidate();
  }
  public void setOnValueChangingListener(OnValueChangingListener onValueChangingListener)
  {
    mOnValueChangingListener = onValueChangingListener;
  }
  public void setText(String text)
  {
    if(equals(text, mText))
    {
      return;
    }
    mText = text;
    invalidate();
  }
  public void setTextColor(int textColor)
  {
    if(mTextColor == textColor)
    {
      return;
    }
    mTextColor = textColor;
    invalidate();
  }
  public void setValue(float value)
  {
    // Exact float comparison; an equal value skips the update to the gauge.
    if(value == mCurrValue)
    {
      return;
    }
    mCurrValue = value;
    // The new value reaches the gauge in user units together with the current range.
    mGauge.setHighValue(value, mMinValue, mMaxValue);
  }
  public void setValueFormat(String valueFormat)
  {
    if(valueFormat == null || valueFormat.equals(""))
    {
      valueFormat = VALUE_FORMAT;
    }
    if(equals(valueFormat, mValueFormat))
    {
      return;
    }
    mValueFormat = valueFormat;
    invalidate();
    // Rewrites the value text at once in the new format and calls the listener with the current
    // value.
    onValueChange();
  }
  public void setValueInfo(String valueInfo)
  {
    if(equals(valueInfo, mValueInfo))
    {
      return;
    }
    mValueInfo = valueInfo;
    invalidate();
  }
  // ########################################
  // #### OnValueChangingListener
  // ########################################
  /**
   * Represents the callback to be invoked while the gauge value is changing.
   */
  public static interface OnValueChangingListener
  {
    /**
     * Called when the value reaches the gauge high value.
     *
     * @param value
     *          the current gauge value.
     */
    public abstract void onValueChanged(float value);
    /**
     * Called on every value change reported by the gauge, with the value in user units.
     */
    public void onValueChanging(float value);
  }
}
