/*
 * Gives fragments one shared lifecycle. onCreate sets up a subscription container and the
 * DataManager singleton, and onCreateView inflates the layout the subclass names.
 * onActivityCreated then calls initView and initData in that order, and onDestroy unsubscribes
 * everything that was collected.
 */
package com.pelritix.artorz.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import rx.subscriptions.CompositeSubscription;

import com.pelritix.artorz.utils.DataManager;

public abstract class BaseFragment extends Fragment {

    //管理订阅
    public CompositeSubscription subscriptions;

    public DataManager dataManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        subscriptions=new CompositeSubscription();
        dataManager=DataManager.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initView runs before initData so that data callbacks find the views already bound.
        initView();
        initData();
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract int getLayoutId();

    @Override
    public void onDestroy() {
        if (subscriptions != null)
            subscriptions.unsubscribe();

        super.onDestroy();
    }

}
