/*
 * Base Fragment that forwards every ModeManager call to its own DefaultModeManager, registers
 * itself as that manager's mode-change listener, wraps content views with a title bar, and offers
 * toast helpers. In onActivityCreated it runs a fixed template, calling init, setEventListener,
 * initData, loadData and setData in that order. Subclasses supply init and override only the other
 * steps they need.
 */
package com.dratania.ofa.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.dratania.ofa.R;
import com.dratania.ofa.activity.DefaultModeManager;
import com.dratania.ofa.activity.ModeManager;
import com.dratania.ofa.activity.TitleHelper;
import com.dratania.ofa.activity.ViewInjectHelper;
import com.dratania.ofa.ui.TitlebarView;

/**
 * Fragment基类
 */
public abstract class BocopFragment extends Fragment
        implements FragmentWrapper, ModeManager, DefaultModeManager.OnModeChangeListener {
    /**
     * Stays null until obtainTitleContentView has run, so getTitlebarView returns null before
     * that.
     */
    private TitlebarView titlebarView;
    private DefaultModeManager mModeManager = new DefaultModeManager();

    /**
     * 开始注解
     */
    public void startInject(){
        // getView() is null until onCreateView has returned a view, so calling this earlier
        // silently injects nothing.
        if (getView() != null) {
            new ViewInjectHelper(getActivity(), this, getView()).startInject();
        }
    }

    protected View obtainTitleContentView(int contentViewLayoutId, ViewGroup parent){
        View contentView = View.inflate(getActivity(), contentViewLayoutId, null);
        return obtainTitleContentView(contentView, parent);
    }

    protected View obtainTitleContentView(View contentView, ViewGroup parent){
        // The title bar is looked up by id inside the wrapped view, so the layout from TitleHelper
        // must contain R.id.bocop_titlebar_view.
        View view = TitleHelper.obtainTitleContentView(getActivity(), contentView);
        titlebarView = (TitlebarView) view.findViewById(R.id.bocop_titlebar_view);
        return view;
    }

    public TitlebarView getTitlebarView() {
        return titlebarView;
    }

    /**
     * These push methods return the fragment rather than the manager, so chained calls stay on the
     * fragment.
     */
    @Override
    public ModeManager pushVisibleView(int flag, View... views) {
        mModeManager.pushVisibleView(flag, views);
        return this;
    }

    @Override
    public ModeManager pushInvisibleView(int flag, View... views) {
        mModeManager.pushInvisibleView(flag, views);
        return this;
    }

    @Override
    public ModeManager pushGoneView(int flag, View... views) {
        mModeManager.pushGoneView(flag, views);
        return this;
    }

    @Override
    public void changeModeByFlag(int flag) {
        mModeManager.changeModeByFlag(flag);
    }

    @Override
    public int getCurrentFlag() {
        return mModeManager.getCurrentFlag();
    }

    /**
     * Empty hook that the manager calls when the flag changes; subclasses override it to react.
     */
    @Override
    public void onModeChange(int oldFlag, int newFlag) {

    }

    /*
        吐司
     */
    public void showShortToast(String message){
        showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Resolves the string through getActivity(), so the fragment must be attached.
     */
    public void showShortToast(int resId){
        showShortToast(getActivity().getString(resId));
    }

    public void showLongToast(String message){
        showToast(message, Toast.LENGTH_LONG);
    }

    public void showLongToast(int resId){
        showLongToast(getActivity().getString(resId));
    }

    public void showToast(String message, int duration){
        Toast.makeText(getActivity(), message, duration).show();
    }

    public void showToast(int resId, int duration){
        Toast.makeText(getActivity(), getActivity().getString(resId), duration).show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The listener is set before the template runs, so mode changes made in init or later
        // steps already reach onModeChange.
        mModeManager.setOnViewModeChangeListener(this);
        invokeTemplateMethod();
        super.onActivityCreated(savedInstanceState);
    }

    //调用模板，执行流程
    private void invokeTemplateMethod(){
        init();
        setEventListener();
        initData();
        loadData();
        setData();
    }

    /**
     * Empty default steps, so a subclass overrides only the steps it needs.
     */
    @Override
    public void setEventListener() {

    }

    @Override
    public void setData() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void loadData() {

    }
}
