/*
 * Base for the MVP fragments, layered on the lazy loading of LazyBaseFragment. onCreate builds a
 * presenter and a model by reflection from the subclass's generic arguments and attaches them with
 * this fragment as the view. onDestroy detaches and disposes the presenter.
 */
package com.fentedex.common.mvpbase;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;

import java.lang.reflect.ParameterizedType;

import app.dialog.CustomToast;

public abstract class BaseFragment<T extends BasePresenter, M extends BaseModel> extends LazyBaseFragment implements BaseView {
    public T mPresenter;
    public M mModel;

    /**
     * 递归得到子类
     */
    private Class getChildClass(Class child) {

        /* 获取父类类型 */
        Class superClass = child.getSuperclass();
        if (superClass == null) {
            return null;
        }
        /* 判断父类是否是所需父类(BaseFragment) */
        if (superClass.isAssignableFrom(BaseFragment.class)) {
            return child;
        }
        return getChildClass(superClass);
    }

    /**
     * Walks up to the class declared as extending BaseFragment and instantiates its generic
     * argument i (0 for the presenter, 1 for the model). If no such class or no parameterized
     * superclass is found, it returns null instead of throwing. Other reflection errors are
     * printed and also yield null.
     */
    private Object getT(Object o, int i) {
        try {
            Object obj = null;
            Class superClass = getChildClass(o.getClass());
            ParameterizedType pt = null;
            if(superClass != null){
                pt = (ParameterizedType) superClass.getGenericSuperclass();
            }
            if(pt != null) {
                obj = ((Class<?>) pt.getActualTypeArguments()[i]).newInstance();
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = (T) getT(this, 0);
        mModel = (M) getT(this, 1);
        mPresenter.attachModelView(mModel, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDettach();
        mPresenter.dispose();
    }

    @Override
    public void showToast(String msg) {
        // getContext is null once the fragment is detached, so the toast is skipped in that case.
        Context context = getContext();
        if( context != null){
            CustomToast.showNormalToast(context, msg, Toast.LENGTH_LONG).show();
        }
    }

}
