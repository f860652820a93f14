package com.altebex.huahuli.fragment;

import android.support.v4.app.Fragment;

/** 首页（不在这部分代码中） */
public class HomePageFragment extends Fragment {
}
