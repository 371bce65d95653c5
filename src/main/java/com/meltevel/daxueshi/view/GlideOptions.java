package com.meltevel.daxueshi.view;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions that GlideRequests keeps.
 */
public final class GlideOptions extends RequestOptions {
}
