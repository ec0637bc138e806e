/*
 * Lists the four template kinds: txt, image, video and web.
 */
package com.jalnetor.zzs.template;

public enum TemplateType {
    txt, image, video, web
}
