package com.altebex.huahuli.fragment;

import android.support.v4.app.Fragment;

/** 我的（不在这部分代码中） */
public class AccountFragment extends Fragment {
}
