/*
 * Empty subclass of android.app.Fragment, used as the module's fragment base.
 */
package com.bratetra.fmmodule.view.fragment;

import android.app.Fragment;

public class BaseFragment extends Fragment {
}
