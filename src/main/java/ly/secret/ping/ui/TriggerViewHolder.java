/*
 * Holds one trigger row's views and shows its subscription state: inactive rows use a fixed off
 * color, subscribed rows take the given color, and loud subscribed rows also show a wave icon
 * placed just past the end of the text. The wave can grow in over 200 ms, during which the row is
 * held in transient state and further animateIn calls are ignored until
 * TriggerAnimationEndRunnable clears the flag.
 */
package ly.secret.ping.ui;

import android.graphics.Rect;
import android.text.Layout;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ly.secret.ping.R;
import ly.secret.ping.core.AppUtils;
import ly.secret.ping.net.PingApi;

public class TriggerViewHolder {
    PingApi.Trigger trigger;
    ImageView waveIcon;
    TextView selectText;
    View dividerView;
    View itemView;

    /**
     * Pixel offsets from dimension resources: gap between text and icon, top offset of the icon,
     * and how far left the icon starts when animating in.
     */
    private int textIconMargin;
    private int textIconTopMargin;
    private int waveIconTranslationX;

    /**
     * True while the wave animation runs; animateIn returns at once while it is set.
     */
    boolean animating;
    
    TriggerViewHolder(View root) {
        selectText = (TextView)root.findViewById(R.id.ping_item_select);
        itemView = root;
        waveIcon = (ImageView)root.findViewById(R.id.wave_icon);
        // A left pivot makes the icon scale out from its left edge.
        waveIcon.setPivotX(0);

        textIconMargin = root.getContext().getResources().getDimensionPixelOffset(R.dimen.text_icon_margin);
        textIconTopMargin = root.getContext().getResources().getDimensionPixelOffset(R.dimen.text_icon_top_margin);
        waveIconTranslationX = root.getContext().getResources().getDimensionPixelOffset(R.dimen.wave_icon_translation_x);

        dividerView = root.findViewById(R.id.divider);
    }

    /**
     * Moves the wave icon's margins so it sits after a character near the end of the text. Nothing
     * changes if the text has no layout yet.
     */
    private void alignWave(TextView text) {
        Rect textBounds = new Rect();
        // Measures the character before the last one: for "Hello!" (length 6), last is 4 and
        // lastPlusOne is 5, giving the x span of the "o".
        int last = text.getText().toString().length() - 2;
        int lastPlusOne = last + 1;

        Layout layout = text.getLayout();
        if (null != layout) {
            double ptLeft = layout.getPrimaryHorizontal(last);
            double ptRight = layout.getPrimaryHorizontal(lastPlusOne);
            int line = layout.getLineForOffset(last);
            if (line != layout.getLineForOffset(lastPlusOne)) {
            }
            // The bounds start as the vertical extent of the line that holds that character.
            layout.getLineBounds(line, textBounds);

            int[] textXY = new int[] {0, 0};
            text.getLocationOnScreen(textXY);

            // get the scrolled position of the vertical bounds.
            double textDeltaY = text.getScrollY() + text.getCompoundPaddingTop();
            // Adds scroll and top padding so the bounds are in the text's drawn coordinates.
            textBounds.top = (int) (textBounds.top + textDeltaY);
            textBounds.bottom = (int) (textDeltaY + textBounds.bottom);

            // get the scrolled position of the horizontal bounds.
            double textDeltaX = textXY[0] + ptLeft + text.getCompoundPaddingLeft() - text.getScrollX();
            // The left edge gets the text's on-screen x, the character's start offset and left
            // padding minus scroll; the right edge is that plus the character's width.
            textBounds.left = (int) (textBounds.left + textDeltaX);
            textBounds.right = (int) (textBounds.left + ptRight - ptLeft);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)waveIcon.getLayoutParams();
            // The icon goes one margin past the character's right edge and one top margin below
            // its line's top.
            params.leftMargin = textBounds.right + textIconMargin;
            params.topMargin = textBounds.top + textIconTopMargin;
            waveIcon.setLayoutParams(params);
        }
    }

    /**
     * Inactive rows drop the wave and its tint and use the off color from resources.
     */
    public void showInactive() {
        waveIcon.setColorFilter(null);
        waveIcon.setVisibility(View.GONE);
        selectText.setTextColor(itemView.getContext().getResources().getColor(R.color.ping_off));
    }

    /**
     * Active but not loud: the wave is hidden and the text takes the given color.
     */
    public void showActive(final int color) {
        waveIcon.setColorFilter(null);
        waveIcon.setVisibility(View.GONE);
        selectText.setTextColor(color);
    }

    /**
     * Picks one of three looks from the trigger's subscribed and loud flags; only the loud path
     * uses anim.
     */
    public void updateState(final int color, boolean anim) {
        if (trigger.subscribed) {
            if (trigger.loud) {
                animateIn(color, anim);
            } else {
                showActive(color);
            }
        } else {
            showInactive();
        }
    }

    /**
     * Shows, places and tints the wave with the text color. With anim true it grows in from a
     * small, offset state; otherwise it jumps straight to the final state.
     */
    public void animateIn(final int color, boolean anim) {
        if (animating) return;
        waveIcon.setVisibility(View.VISIBLE);
        alignWave(selectText);
        waveIcon.setColorFilter(color);
        selectText.setTextColor(color);
        if (anim) {
            animating = true;
            // do animate
            waveIcon.setPivotY(waveIcon.getHeight() / 2);

            // Start state: hidden, one tenth size and shifted left by waveIconTranslationX.
            waveIcon.setAlpha(0.0f);
            waveIcon.setScaleX(0.1f);
            waveIcon.setScaleY(0.1f);
            waveIcon.setTranslationX(-1 * waveIconTranslationX);

            // Transient state keeps the row from being recycled or rebound by
            // TriggerListAdapter.bindView until the end runnable clears it.
            itemView.setHasTransientState(true);

            // Animates to full opacity, size and position over 200 ms, then runs
            // TriggerAnimationEndRunnable.
            AppUtils.setAnimationEndAction(
                    waveIcon.animate()
                            .alpha(1.0f)
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .translationX(0.0f)
                            .setInterpolator(new AccelerateInterpolator())
                            .setDuration(200),
                    new TriggerAnimationEndRunnable(this),
                    itemView.getContext());
        } else {
            // no animation, set final state
            waveIcon.setAlpha(1.0f);
            // Sets the same end state the animation reaches, in case an earlier animation left the
            // icon partly scaled or offset.
            waveIcon.setScaleX(1.0f);
            waveIcon.setScaleY(1.0f);
            waveIcon.setTranslationX(0.0f);
        }
    }
}
