/*
 * Subject list fragment whose type is fixed to TYPE_GIF in onCreate, set after super so it
 * overrides the parent's value.
 */
package w.calmevo.ifw.fragments.home;

import android.os.Bundle;
import android.support.annotation.Nullable;

import w.calmevo.ifw.fragments.subject.SubjectListFragment;
import w.calmevo.ifw.network.protocol.subject.ProtocolSubjectList;

public class HomeGifFragment extends SubjectListFragment {

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mType = ProtocolSubjectList.TYPE_GIF;
	}

}
