package com.bravalix

import com.baiju.poetry.R

object AppResourceIds {

    /**
     * The play bar's views in fragment_playlist_layout.
     */
    object Ids {
        val details_start_ibtn = R.id.details_start_ibtn
        val play_yong_rl = R.id.play_yong_rl
        val play_state_tv = R.id.play_state_tv
        val details_sound_sb = R.id.details_sound_sb
        val loading_progress = R.id.loading_progress
    }
}
