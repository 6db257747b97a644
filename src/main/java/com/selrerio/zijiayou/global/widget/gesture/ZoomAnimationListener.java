/*
 * Receives each new zoom level with its focal point, then completion.
 */
package com.selrerio.zijiayou.global.widget.gesture;

public interface ZoomAnimationListener
{

    void onZoom( float newZoom, float focalX, float focalY );

    void onComplete();
    
}
