/*
 * Handles the checkout button tap: text still in the instruction field is first turned into a chip
 * through the presenter and the field is cleared, then the fragment completes checkout.
 */
package com.sydevan.me.ui.home.menu.checkout;

import android.view.View;

public final class CheckOutClickListener implements View.OnClickListener
{
	public final CheckOutFragment fragment;

	public CheckOutClickListener(CheckOutFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view)
	{
		CheckOutFragment fragment = this.fragment;
		if (fragment.etInstruction.getText().length() > 0)
		{
			fragment.presenter.addChip(fragment.etInstruction.getText().toString());
			fragment.etInstruction.setText(null);
		}
		fragment.completeCheckout();
	}
}
