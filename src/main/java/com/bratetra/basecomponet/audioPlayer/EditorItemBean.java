/*
 * A serializable editor entry of an fm audio, holding only its nickname.
 */
package com.bratetra.basecomponet.audioPlayer;

import java.io.Serializable;

public class EditorItemBean implements Serializable {
    private String nick_name;

    public String getNick_name() {
        return nick_name;
    }
}
