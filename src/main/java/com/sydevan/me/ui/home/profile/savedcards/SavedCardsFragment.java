package com.sydevan.me.ui.home.profile.savedcards;

import app.core.common.shared.support.misc.BaseFragment;

/** A dispatcher branch's target that the first commit lacks: only the members the branch calls, no layout; nothing opens it. */
public class SavedCardsFragment extends BaseFragment {
}
