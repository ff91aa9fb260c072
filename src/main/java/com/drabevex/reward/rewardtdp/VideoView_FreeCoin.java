/*
 * Times how long the fragment's view lives. start is taken when playback begins, and onDestroyView
 * stores the elapsed time as whole seconds. Both the skip click and video completion pop the back
 * stack, which destroys the view and so records the time. It also sets DetechClass.classVideoView
 * to the host activity when the view is created.
 */
package com.drabevex.reward.rewardtdp;

import android.app.Fragment;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.VideoView;

import com.drabevex.tdpsdk.R;
import com.drabevex.variable.DetechClass;

/**
 * Plays a free-coin event's video (arguments "url", "minimum_action_sec", "reward_display" from
 * GetFreeCoin). Skip shows once the minimum seconds have passed. On leaving, the watched seconds go
 * to FreeCoin.time_video and classVideoView_open_back tells GetFreeCoin to report them.
 */
public class VideoView_FreeCoin extends Fragment implements View.OnClickListener {

	/**
	 * elapsedRealtime when playback was asked to start; it is monotonic, so changing the wall
	 * clock doesn't skew the watched time.
	 */
	private long start;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_freecoin_videoview, container, false);
		DetechClass.classVideoView = getActivity();
		VideoView videoView = (VideoView) rootView.findViewById(R.id.videoView);
		final Button skip = (Button) rootView.findViewById(R.id.button_skip);
		skip.setOnClickListener(this);
		skip.setVisibility(View.GONE);
		// The delay is minimum_action_sec trimmed and multiplied by 1000: " 15 " gives 15000 ms. A
		// value that is not a number throws NumberFormatException inside onCreateView.
		skip.postDelayed(new Runnable() {
			@Override
			public void run() {
				skip.setVisibility(View.VISIBLE);
			}
		}, Long.parseLong(getArguments().getString("minimum_action_sec").trim()) * 1000);
		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				leave();
			}
		});
		videoView.setVideoURI(Uri.parse(getArguments().getString("url")));
		videoView.start();
		start = SystemClock.elapsedRealtime();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_skip) {
			leave();
		}
	}

	private void leave() {
		// Pops only while resumed, so a completion or click that arrives while the fragment is
		// paused does nothing.
		if (isResumed()) {
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Integer division truncates: 47.9 s gives "47". The time counts from the start call,
		// including any buffering.
		FreeCoin.time_video = String.valueOf((SystemClock.elapsedRealtime() - start) / 1000);
		// Set after time_video, so whoever reacts to this activity already sees the new seconds.
		DetechClass.classVideoView_open_back = getActivity();
	}
}
