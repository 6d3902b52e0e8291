/*
 * Snaps the workspace back to the stored page over 600 ms; EffectClickListener posts it 600 ms
 * after its preview scroll.
 */
package com.galnovik.launcher;

final class PageScrollRunnable implements Runnable
{
    final EffectClickListener listener;
    final int     page;

    PageScrollRunnable(EffectClickListener effectclicklistener, int i)
    {
        listener = effectclicklistener;
        page = i;
    }
    
    @Override
    public final void run()
    {
        listener.layer.workspace.snapToPage(page, 600);
    }
}
