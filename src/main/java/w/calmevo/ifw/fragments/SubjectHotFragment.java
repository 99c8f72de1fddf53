/*
 * Reuses the subject list fragment for the hot list. It switches mType to TYPE_HOT and uses a
 * layout with its own toolbar, which it installs as the host activity's action bar.
 */
package w.calmevo.ifw.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import calmevo.ifw.actionbar.CustomToolbar;

import w.calmevo.ifw.R;
import w.calmevo.ifw.fragments.subject.SubjectListFragment;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;

/**
 * 热门界面
 */
public class SubjectHotFragment extends SubjectListFragment {

    private CustomToolbar mToolbar;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so it replaces whatever type value the base left.
        mType = ProtocolSubjectList.TYPE_HOT;
    }

    @Override
    protected void initView(View convertView) {
        super.initView(convertView);
        // The cast in the next step needs an AppCompatActivity host, otherwise it throws
        // ClassCastException.
        mToolbar = (CustomToolbar) convertView.findViewById(R.id.layout_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        mToolbar.setTitle(getString(R.string.text_main_hot));
        // A null icon removes the navigation button from this toolbar.
        mToolbar.setNavigationIcon(null);
    }
}
