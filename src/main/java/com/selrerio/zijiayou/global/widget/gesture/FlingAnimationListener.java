/*
 * Receives pixel offsets for each fling step, then a completion call.
 */
package com.selrerio.zijiayou.global.widget.gesture;

public interface FlingAnimationListener
{

    void onMove( float deltaX, float deltaY );

    void onComplete();
    
}
