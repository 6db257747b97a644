/*
 * Receives the horizontal and vertical offset for each move step.
 */
package com.selrerio.zijiayou.global.widget.gesture;

public interface MoveAnimationListener
{

    void onMove( float deltaX, float deltaY );
    
}
