// Stand-in for the outside gauge library's ScArcGauge, written for this project; it holds only the
// members the app calls.
package com.evvebex.gauges.gr018.ScGauges;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A gauge whose path is an arc of the largest circle fitting the view, from angleStart over
 * angleSweep degrees. Features are drawn inside the path.
 */
public class ScArcGauge extends ScGauge
{
  private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final RectF mOval = new RectF();
  private final RectF mArc = new RectF();
  private final RectF mCopy = new RectF();
  private final ScFeature.ContourInfo mContour = new ScFeature.ContourInfo();
  private final ScRepetitions.RepetitionInfo mRepetition = new ScRepetitions.RepetitionInfo();
  private float mAngleStart;
  private float mAngleSweep = 360f;

  public ScArcGauge(Context context)
  {
    super(context);
    mPaint.setStyle(Paint.Style.STROKE);
  }

  public void setAngleStart(float angleStart)
  {
    mAngleStart = angleStart;
    invalidate();
  }

  public void setAngleSweep(float angleSweep)
  {
    mAngleSweep = angleSweep;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
    float side = Math.min(getWidth(), getHeight());
    mOval.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
    float highSweep = mAngleSweep * mHighPercentage / 100f;
    // The base line, then its part up to the high value in its last colour
    if (mBase.mVisible)
    {
      drawArc(canvas, mBase, mOval, mAngleSweep, mBase.mColors[0]);
      drawArc(canvas, mBase, mOval, highSweep, mBase.mColors[mBase.mColors.length - 1]);
    }
    for (ScFeature feature : mFeatures)
    {
      if (feature instanceof ScCopier && feature.mVisible)
        drawCopy(canvas, (ScCopier) feature);
    }
    if (mHighPointer.mVisible)
      drawPointer(canvas, mHighPointer, mAngleStart + highSweep);
  }

  /**
   * Strokes the arc with the feature's first width, keeping the stroke inside the oval.
   */
  private void drawArc(Canvas canvas, ScFeature feature, RectF oval, float sweep, int color)
  {
    float width = feature.mWidths[0];
    mPaint.setColor(color);
    mPaint.setStrokeWidth(width);
    mArc.set(oval);
    mArc.inset(width / 2, width / 2);
    canvas.drawArc(mArc, mAngleStart, sweep, false, mPaint);
  }

  /**
   * Draws the whole arc again, scaled about the centre and moved as the contour listener asks.
   */
  private void drawCopy(Canvas canvas, ScCopier copier)
  {
    ScFeature.ContourInfo info = mContour;
    info.source = copier;
    info.scale[0] = info.scale[1] = 1f;
    info.offset[0] = info.offset[1] = 0f;
    if (mOnDrawContourListener != null)
      mOnDrawContourListener.onDrawContour(this, info);
    float halfWidth = mOval.width() / 2 * info.scale[0];
    float halfHeight = mOval.height() / 2 * info.scale[1];
    float cx = mOval.centerX() + info.offset[0];
    float cy = mOval.centerY() + info.offset[1];
    mCopy.set(cx - halfWidth, cy - halfHeight, cx + halfWidth, cy + halfHeight);
    drawArc(canvas, copier, mCopy, mAngleSweep, copier.mColors[0]);
  }

  /**
   * Draws a line notch across the path at the angle, as long as the pointer's first height,
   * starting from the path edge and moved as the repetition listener asks.
   */
  private void drawPointer(Canvas canvas, ScPointer pointer, float angle)
  {
    ScRepetitions.RepetitionInfo info = mRepetition;
    info.source = pointer;
    info.offset[0] = info.offset[1] = 0f;
    if (mOnDrawRepetitionListener != null)
      mOnDrawRepetitionListener.onDrawRepetition(this, info);
    double radians = Math.toRadians(angle);
    float cos = (float) Math.cos(radians);
    float sin = (float) Math.sin(radians);
    float outer = mOval.width() / 2 - info.offset[1];
    float inner = outer - pointer.mHeights[0];
    // Moving along the path is moving along the tangent (-sin, cos)
    float cx = mOval.centerX() - sin * info.offset[0];
    float cy = mOval.centerY() + cos * info.offset[0];
    mPaint.setColor(pointer.mColors[0]);
    mPaint.setStrokeWidth(pointer.mWidths[0]);
    canvas.drawLine(cx + cos * outer, cy + sin * outer, cx + cos * inner, cy + sin * inner, mPaint);
  }
}
