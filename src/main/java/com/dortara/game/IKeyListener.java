/*
 * Base for per-key handlers; a KeyActor attaches itself through setKeyActor and detaches with
 * null.
 */
package com.dortara.game;

public abstract class IKeyListener {

    protected KeyActor _keyActor = null;

    public void setKeyActor(KeyActor keyActor) {
        _keyActor = keyActor;
    }

    public abstract void OnFrame(float dt);
    public abstract void OnDown();
    public abstract void OnUp();
}
