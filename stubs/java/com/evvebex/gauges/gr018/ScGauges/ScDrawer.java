// Stand-in for the outside gauge library's ScDrawer, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view drawing a path and the features added to it.
 */
public abstract class ScDrawer extends View
{
  public enum FillingArea
  {
    NONE
  }

  /**
   * Touches on the path. The value is the touched position as a percentage of the path.
   */
  public interface OnEventListener
  {
    void onTouch(ScDrawer source, float value);

    void onSlide(ScDrawer source, float value);

    void onRelease(ScDrawer source);
  }

  final List<ScFeature> mFeatures = new ArrayList<>();

  public ScDrawer(Context context)
  {
    super(context);
  }

  /**
   * Creates a feature of the given type and adds it to the ones drawn.
   */
  public ScFeature addFeature(Class<? extends ScFeature> type)
  {
    ScFeature feature;
    try
    {
      feature = type.getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalArgumentException("Cannot create " + type.getName(), e);
    }
    mFeatures.add(feature);
    invalidate();
    return feature;
  }

  /**
   * Returns the first added feature with the given tag, or null.
   */
  public ScFeature findFeature(String tag)
  {
    for (ScFeature feature : mFeatures)
    {
      if (tag.equals(feature.getTag()))
        return feature;
    }
    return null;
  }

  public float dipToPixel(float dip)
  {
    return dip * getResources().getDisplayMetrics().density;
  }

  // This stand-in draws no filling, takes no touches and always draws directly: these settings
  // are taken and not kept.
  public void setFillingArea(FillingArea fillingArea)
  {
  }

  public void setRecognizePathTouch(boolean recognizePathTouch)
  {
  }

  public void setPathTouchThreshold(float pathTouchThreshold)
  {
  }

  public void setDoubleBuffering(boolean doubleBuffering)
  {
  }
}
