/*
 * A ListView base that requires its context to be a PingActivity and exposes it to subclasses. It
 * keeps a horizontal offset capped at 60% of the screen width, which resetOffset clears.
 */
package ly.secret.ping.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import ly.secret.ping.core.AppUtils;
import ly.secret.ping.ui.PingActivity;

public class BaseListView extends ListView {

	protected PingActivity activity;

	private int offset;
	private int maxOffset;

	public BaseListView(Context context) {
		super(context);
		init(context);
	}

	public BaseListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BaseListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		activity = (PingActivity) context;
		int w = AppUtils.getScreenWidth(context);
		// For example, a 1080-pixel-wide screen gives 648.
		maxOffset = (int) (0.6f * w);
	}

	public void resetOffset() {
		offset = 0;
	}
}
