/*
 * Paints a bitmap snapshot inside a circle. The bitmap becomes the paint's shader, so draw() fills
 * the circle at centerX, centerY with radius using the bitmap's own pixels at matching positions.
 * Callers set those three package-visible fields directly and set the circle color through
 * setCircleColor. Alpha and color filter also go to the one shared paint.
 */
package ly.secret.ping.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

class CirclePingDrawable extends Drawable {
  private final BitmapShader shader;
  private final RectF bounds = new RectF();
  private final Paint paint;
  int color;
  final PingActivity activity;

  CirclePingDrawable(PingActivity activity, Bitmap b) {
    super();
    this.activity = activity;
    // CLAMP on both axes repeats the bitmap's edge pixels for any part of the circle that lies
    // beyond the bitmap.
    shader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setShader(shader);
  }

  public void setCircleColor(int clr) {
    this.color = clr;
    paint.setColor(clr);
  }

  int centerX;
  int centerY;
  int radius;

  @Override
  public void draw(Canvas canvas) {
    canvas.drawCircle(centerX, centerY, radius, paint);
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  protected void onBoundsChange(Rect rect) {
    super.onBoundsChange(rect);
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
  }
}
