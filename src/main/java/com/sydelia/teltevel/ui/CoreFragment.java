package com.sydelia.teltevel.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.sydelia.teltevel.login.activity.LoginAndRegisterActivity;

import lanravia.dialog.CarUtils;

/**
 * Base of the app's fragments. The subclass creates its presenter (usually in onViewCreated);
 * it is detached when the view goes away. A host activity that implements
 * {@link OnFragmentInteractionListener} is kept in mListener, so steps of a flow can ask the host
 * to move on (LoginAndRegisterActivity switches tabs by the URI's host).
 */
public abstract class CoreFragment<T extends BasePresenter<?>> extends Fragment implements IView {

    protected T mPresenter;

    protected OnFragmentInteractionListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroyView();
    }

    /**
     * This fragment's view; throws when there is none (before onCreateView or after
     * onDestroyView). The support library's Fragment has no requireView of its own.
     */
    @NonNull
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view: called before onCreateView() or after onDestroyView()");
        }
        return view;
    }

    @Override
    public void onShow() {
        if (getActivity() != null) {
            CarUtils.showLoading(getActivity());
        }
    }

    @Override
    public void onHide() {
        CarUtils.dismissLoading();
    }

    @Override
    public void onError(String error) {
        if (getContext() != null && !TextUtils.isEmpty(error)) {
            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The server no longer accepts the stored login: start over at the login screen.
     */
    @Override
    public void openLogin() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LoginAndRegisterActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
