/*
 * Starts the DragView's pickup animator; DragView.show posts it so the animation begins on a later
 * pass of the message loop.
 */
package com.galnovik.launcher;

final class DragViewStartRunnable implements Runnable
{
    final DragView dragView;

    DragViewStartRunnable(DragView dragView)
    {
        this.dragView = dragView;

    }
    
    @Override
    public final void run()
    {
        dragView.animator.start();
    }
}
