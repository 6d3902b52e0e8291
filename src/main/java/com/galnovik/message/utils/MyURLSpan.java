/*
 * A URLSpan whose click opens its link through an ACTION_VIEW intent. "tel" links instead show a
 * dialog with the number, and ConfirmCallListener starts an ACTION_CALL intent only if the call
 * button is pressed. If no activity handles the intent, a chooser is started instead.
 */
package com.galnovik.message.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Browser;
import android.text.style.URLSpan;
import android.view.View;

import belvodor.app.AlertDialogBuilder;
import com.galnovik.message.StringRes;

public class MyURLSpan extends URLSpan
{
    public MyURLSpan(String url)
    {
		super(url);
	}

	@Override
	public void onClick(View widget)
	{
        String url = this.getURL();
        Uri uri = Uri.parse(url);

        Context context = widget.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// Tags the intent with this app's package name through the Browser extra that identifies
		// the calling application.
		intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());

        try {
            String scheme = uri.getScheme();
            if (scheme != null
                    && scheme.equalsIgnoreCase("tel")) {
                intent.setAction(Intent.ACTION_CALL);
                String phoneNum = uri.getSchemeSpecificPart();
                // The number taken from the scheme-specific part is both shown in the dialog
                // message and carried in the call intent.
                intent.setData(Uri.fromParts("tel", phoneNum, null));
                // Ask for confirmation before placing the call
                AlertDialogBuilder b = new AlertDialogBuilder(context);
                b.setMessage(phoneNum);
                b.setPositiveButton(StringRes.call,
                        new ConfirmCallListener(this, context, intent));
                b.setNegativeButton(android.R.string.cancel, new DismissClickListener(this));
                b.show();
            } else {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException ex) {
            // Only failures from the direct startActivity or from building the dialog reach here;
            // the call button's startActivity runs later, outside this try.
            context.startActivity(Intent.createChooser(intent, null));
        }
    }
}
