package com.dornera.eznetscan.ui;

import com.dornera.eznetscan.R;
import com.dornera.eznetscan.util.BaseRecord;
import com.dornera.eznetscan.util.CommonUtils;
import com.dornera.eznetscan.report.ReportBuilder;

import java.util.Iterator;

/**
 * Builds the shared device-info section from the info rows plus any edited name and note.
 */
final class DeviceInfoShareProvider extends BaseRecord {

    public DeviceInfoShareProvider(DeviceProfileFragment profileFragment){
		fragment = profileFragment;
	}

    @Override
    public final String getTitle(){
        return CommonUtils.getString(fragment.getActivity(), R.string.email_commant_result_share_subject,
        		fragment.getString(R.string.email_deviceInfo));
    }

    @Override
    public final void writeTo(ReportBuilder report){
        String title = fragment.getString(R.string.email_deviceInfo);
        StringBuilder buffer = new StringBuilder();
        DeviceInfoItem info;
        for(Iterator iterator = fragment.infoItems.iterator(); iterator.hasNext(); buffer.append((new StringBuilder()).append(CommonUtils.getString(fragment.getActivity(), info.labelResId)).append(" : ").append(info.value != null ? info.value : "").append("\n").toString()))
            info = (DeviceInfoItem)iterator.next();
        String editedName = fragment.nameEdit.getText().toString();
        // Name and note lines are added only when they are non-empty. Their label strings are
        // prefixed directly, with no separator added.
        if(editedName != null && editedName.length() > 0)
            buffer.append((new StringBuilder()).append(fragment.getString(R.string.email_editedName)).append(editedName).append("\n").toString());
        String editedNote = fragment.noteEdit.getText().toString();
        if(editedNote != null && editedNote.length() > 0)
            buffer.append((new StringBuilder()).append(fragment.getString(R.string.email_editedNote)).append(editedNote).append("\n").toString());
        report.addHeading(title, buffer.toString());
    }

	final DeviceProfileFragment fragment;
}
