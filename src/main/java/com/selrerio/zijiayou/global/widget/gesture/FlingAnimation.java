/*
 * Moves a view with a decaying fling, fed one elapsed time per frame. Each update turns velocity
 * in pixels per second into a pixel offset, shrinks both velocities by factor, and reports the
 * offset to the listener. The last update also calls onComplete.
 */
package com.selrerio.zijiayou.global.widget.gesture;

public class FlingAnimation implements Animation
{

    private float               velocityX;
    private float               velocityY;
    private float               factor    = 0.95f;
    private float               threshold = 10.0f;
    private FlingAnimationListener listener;

    @Override
    public boolean update( GestureImageView view, long lastUpdated )
    {
        // lastUpdated is in milliseconds. For example, 16 ms gives dt 0.016, and a velocityX of
        // 1000 gives dx 16.
        float dt = lastUpdated / 1000.0f;

        float dx = velocityX * dt;
        float dy = velocityY * dt;

        // Decay is applied per call, not per second, so more frequent updates stop the fling
        // sooner.
        velocityX *= factor;
        velocityY *= factor;

        boolean continueAnimation = true;

        // The fling stops once either axis drops to the threshold, so a mostly horizontal fling
        // ends when its small vertical velocity runs out.
        if ( Math.abs( velocityX ) <= threshold || Math.abs( velocityY ) <= threshold )
            continueAnimation = false;

        if ( listener != null )
        {
            listener.onMove( dx, dy );

            if ( !continueAnimation )
                listener.onComplete();
        }

        return continueAnimation;
    }

    public void setVelocityX( float velocityX )
    {
        this.velocityX = velocityX;
    }

    public void setVelocityY( float velocityY )
    {
        this.velocityY = velocityY;
    }

    public void setFactor( float factor )
    {
        this.factor = factor;
    }

    public void setListener( FlingAnimationListener listener )
    {
        this.listener = listener;
    }

}
