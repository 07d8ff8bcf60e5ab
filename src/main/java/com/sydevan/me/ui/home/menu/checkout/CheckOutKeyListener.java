/*
 * Turns delete-key presses on the instruction field into chip removal in two steps. The fragment's
 * isCouponApplied flag holds the armed state between the two presses. Nothing happens unless the
 * chip container has more than one child. The child at count minus two is the chip that gets
 * marked and removed.
 */
package com.sydevan.me.ui.home.menu.checkout;

import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sydevan.me.App;
import com.kfc.ksa.R;

import app.core.common.shared.support.misc.GlideOptionsBuilder;
import app.core.common.shared.support.misc.StringUtils;

public final class CheckOutKeyListener implements View.OnKeyListener
{
	public final CheckOutFragment fragment;

	public CheckOutKeyListener(CheckOutFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent keyEvent)
	{
		if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL)
		{
			CheckOutFragment fragment = this.fragment;
			int childCount = fragment.chipContainer.getChildCount();
			if (childCount > 1)
			{
				// first delete highlights the last chip, the next one on an empty input removes it
				if (!fragment.isCouponApplied)
				{
					fragment.isCouponApplied = true;
					// With three children, for example, the child at index 1 is the one marked.
					View lastChip = fragment.chipContainer.getChildAt(childCount - 2);
					if (lastChip instanceof TextView)
					{
						Typeface typeface = GlideOptionsBuilder.Companion.getInstance(App.instance).getFont(R.font.rubik_semi_bold);
						((TextView) lastChip).setTypeface(typeface);
					}
				}
				else if (StringUtils.isEmpty(fragment.etInstruction.getText()))
				{
					// Disarming before the removal means the next delete starts over by marking
					// the new last chip.
					fragment.isCouponApplied = false;
					fragment.presenter.removeLastChip();
				}
			}
		}
		// Returning false leaves the key event to the field, so delete still erases typed text as
		// usual.
		return false;
	}
}
