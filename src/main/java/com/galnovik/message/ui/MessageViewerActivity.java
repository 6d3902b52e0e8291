package com.galnovik.message.ui;

import belvodor.app.FragmentActivity;

/**
 * Shows one message's content: the fragment named by the extra "fragment" (ViewMmsFragment,
 * ViewImageFragment) with the extra "args" as its arguments.
 */
public class MessageViewerActivity extends FragmentActivity {
}
