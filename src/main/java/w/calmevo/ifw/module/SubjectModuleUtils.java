/*
 * Static launchers for the subject screens. Each builds an explicit Intent, adds the extras under
 * the target activity's key constants, and starts it through the inherited startActivity. The two
 * photo pickers instead use startActivityForResult on the given Activity, so the result comes back
 * to that Activity.
 */
package w.calmevo.ifw.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelrorel.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;

import w.calmevo.ifw.app.subject.ChoiceCameraPhotoActivity;
import w.calmevo.ifw.app.subject.ChoicePhotoActivity;
import w.calmevo.ifw.app.subject.SubjectDetailActivity;
import w.calmevo.ifw.app.subject.SubjectPictureActivity;
import w.calmevo.ifw.app.subject.SubjectPostActivity;

public class SubjectModuleUtils extends ModuleUtils {

    public static void startSubjectDetailActivity(Context context, String subjectId) {
        Intent intent = new Intent(context, SubjectDetailActivity.class);
        intent.putExtra(SubjectDetailActivity.SUBJECT_ID, subjectId);
        startActivity(context, intent);
    }

    public static void startSubjectPostActivity(Context context) {
        Intent intent = new Intent(context, SubjectPostActivity.class);
        startActivity(context, intent);
    }

    /**
     * Needs an Activity in order to start for result; num is stored under TYPE_NUM, and the
     * request code is a value from RandomUtils.nextInt(10).
     */
    public static void startChoicePhotoActivity(Activity context, int num) {
        Intent intent = new Intent(context, ChoicePhotoActivity.class);
        intent.putExtra(ChoicePhotoActivity.TYPE_NUM, num);
        context.startActivityForResult(intent, RandomUtils.nextInt(10));
    }

    /**
     * The caller's requestCode is passed through so the caller can match the result in
     * onActivityResult.
     */
    public static void startChoiceCameraPhotoActivity(Activity context, String fileName, int requestCode) {
        Intent intent = new Intent(context, ChoiceCameraPhotoActivity.class);
        intent.putExtra(ChoiceCameraPhotoActivity.FILE_NAME, fileName);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startSubjectPictureActivity(Context context, int position, String...url){
        Intent intent = new Intent(context, SubjectPictureActivity.class);
        intent.putExtra(SubjectPictureActivity.POSITION, position);
        // The urls are copied into an ArrayList stored under DATA alongside POSITION; calling with
        // no urls gives an empty list.
        intent.putExtra(SubjectPictureActivity.DATA, new ArrayList<>(Arrays.asList(url)));
        startActivity(context, intent);
    }
}
