/*
 * Base activity for the MVP screens. On creation it reads the presenter and model types from the
 * generic arguments that the concrete subclass gives, builds one of each by reflection, and
 * attaches the model and this activity to the presenter. On destroy it detaches and disposes that
 * presenter.
 */
package com.fentedex.common.mvpbase;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

import app.dialog.CustomToast;

public class BaseActivity<T extends BasePresenter, M extends BaseModel> extends AppCompatActivity implements BaseView {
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
        /* 判断父类是否是所需父类(BaseActivity) */
        if (superClass.isAssignableFrom(BaseActivity.class)) {
            return child;
        }
        return getChildClass(superClass);
    }

    /**
     * Instantiates generic argument i (0 for the presenter, 1 for the model) of the subclass that
     * extends BaseActivity, using that type's no-argument constructor. Any exception is printed
     * and null is returned.
     */
    private <T> T getT(Object o, int i) {
        try {
            Class child = getChildClass(o.getClass());
            ParameterizedType pt = (ParameterizedType) child.getGenericSuperclass();
            return ((Class<T>) pt.getActualTypeArguments()[i]).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A presenter assigned by a subclass before it calls super.onCreate is kept, but the model
        // is always rebuilt.
        if(mPresenter == null){
            mPresenter = getT(this,0);
        }
        mModel = getT(this, 1);
        mPresenter.attachModelView(mModel, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDettach();
        mPresenter.dispose();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void showToast(String msg) {
        CustomToast.showNormalToast(this, msg, Toast.LENGTH_SHORT).show();
    }

}
