/*
 * Runs a timed boxing workout from the round count, round length, rest length and intensity passed
 * in the launching Intent. In onCreate every step is laid out up front on a TimedActionSystem as a
 * timeline in milliseconds. Each schedule method takes the offset where its step starts and
 * returns the offset the next step builds on. In this way the preamble countdown, the rounds with
 * their randomly drawn punch-call scripts, the rests with their announcements, and the closing
 * bell, completion call and finish() are chained in order. Leaving the screen finishes the
 * activity, and onDestroy releases audio focus and stops the timeline.
 */
package com.belrotix.boxingtrainer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Every sound, countdown and text change for the whole session is queued once in onCreate; nothing
 * in the activity reacts to the clock itself.
 */
@SuppressLint({ "DefaultLocale", "UseSparseArrays" })
public class WorkoutActivity extends Activity
{
	// Punch scripts per intensity. Each script is a list of R.raw.punch_* call recordings, named after
	// the sequence of punch numbers they call (e.g. "1-2-3" is R.raw.punch_1_2_3).
	// Medium includes all low scripts, and high includes all medium scripts.

	static Map<Integer, List<List<Integer>>> punchLists = new HashMap<Integer, List<List<Integer>>>();
	// Kept in a field so the same listener object can be passed to abandonAudioFocus in onDestroy
	// and from inside its own callback.
	AudioManager.OnAudioFocusChangeListener afChangeListener;
	AudioManager audioManager;
	// Holds every scheduled step; created in onCreate before any scheduling and stopped in
	// onDestroy.
	TimedActionSystem actions;

	// Length in seconds of the countdown shown before round 1, set in onCreate.
	int initialCountdownLength;
	// Upper bound in ms of the gap after each punch call; getNextPunchOffset uses (max - min) as a
	// modulus divisor, so it must stay above minDelayBetweenPunches.
	long maxDelayBetweenPunches;
	long minDelayBetweenPunches;

	// @formatter:off
	static
	{
		// Each map key is an intensity constant from WorkoutChoiceActivity; onCreate looks the
		// script set up by the intensity extra.
		List<List<Integer>> punchListLow = new ArrayList<List<Integer>>();
		punchLists.put(WorkoutChoiceActivity.INTENSITY_LOW, punchListLow);

		// A script is played in order with one random gap after each call, so most scripts grow
		// from a single punch into longer combinations; a repeated entry, as here, is simply
		// called twice.
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1													, R.raw.punch_11												 , R.raw.punch_111		, R.raw.punch_1_1b				, R.raw.punch_1_1b_1		  ));
		punchListLow.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_22												, R.raw.punch_1_2												 , R.raw.punch_1_1_2	, R.raw.punch_1_2_1				, R.raw.punch_1_2_1_2		  ));

		punchListLow.add( Arrays.asList( R.raw.punch_1_2b											, R.raw.punch_1_1_2b											, R.raw.punch_1_1b_1											 , R.raw.punch_1_1b_1_2  											  ));
		punchListLow.add( Arrays.asList( R.raw.punch_3												, R.raw.punch_33												, R.raw.punch_3_3b												 , R.raw.punch_3_3b_3   											  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1_2_3											, R.raw.punch_1_2_3b											, R.raw.punch_1_1b_1_2_3  										 						  ));
		punchListLow.add( Arrays.asList( R.raw.punch_2	  											, R.raw.punch_3													, R.raw.punch_2_3												 , R.raw.punch_3_2		, R.raw.punch_2_3_2				, R.raw.punch_3_2_3	 	      ));
		punchListLow.add( Arrays.asList( R.raw.punch_1_2											, R.raw.punch_1_2_3b											, R.raw.punch_1_2_3b_3											 												  ));
		punchListLow.add( Arrays.asList( R.raw.punch_4												, R.raw.punch_44 												, R.raw.punch_4_4b 												 , R.raw.punch_2_1_4																));
		
		punchListLow.add( Arrays.asList( R.raw.punch_5												, R.raw.punch_55												, R.raw.punch_1_5												 , R.raw.punch_5_3		, R.raw.punch_1_2_5				, R.raw.punch_1_5_3	 	      ));
		punchListLow.add( Arrays.asList( R.raw.punch_6												, R.raw.punch_6_6 												, R.raw.punch_6_6_6  											 , R.raw.punch_1_6		, R.raw.punch_6_5				, R.raw.punch_5_6	     	  ,
		                                 R.raw.punch_6_5_6											, R.raw.punch_5_6_5												, R.raw.punch_5_5_6												  													  ));
		

		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1													, R.raw.punch_1_2 												 , R.raw.punch_1_2_1_2  											  ));
		punchListLow.add( Arrays.asList( R.raw.punch_3												, R.raw.punch_4													, R.raw.punch_3_4 												 , R.raw.punch_3_4_1  											  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_5												, R.raw.punch_1_5_3  											  			  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_1												, R.raw.punch_1_1_2												 , R.raw.punch_1_1_2_3									  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_2												, R.raw.punch_1_2_5  											  			  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_2													, R.raw.punch_1_2												 , R.raw.punch_1_2_1							  ));
		punchListLow.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_2_1							 					, R.raw.punch_2_1_2 										    	  					  ));
		punchListLow.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_2													, R.raw.punch_1_2_1  											  			  ));

		List<List<Integer>> punchListMedium = new ArrayList<List<Integer>>();
		punchLists.put(WorkoutChoiceActivity.INTENSITY_MEDIUM, punchListMedium);
		// Medium starts with the very same script list objects as Low, so lastScript's reference
		// check in getRandomScript treats them as one script at both levels.
		punchListMedium.addAll(punchListLow);

		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_6												, R.raw.punch_1_6_6 											 ,R.raw.punch_1_6_6_6	  , R.raw.punch_1_6_6_6_3					, R.raw.punch_1_6_3			 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_4												, R.raw.punch_1_4_3 											 ,R.raw.punch_1_4_3_2	  , R.raw.punch_1_4_3_2_3						 							 ));
		
		punchListMedium.add( Arrays.asList( R.raw.punch_3_4b											, R.raw.punch_3_4b_3b											, R.raw.punch_3_4b_3b_4											 ,R.raw.punch_4_3b_4b_3	  								 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1_2	   										, R.raw.punch_1_2_3  											, R.raw.punch_1_2_3_4											 ,R.raw.punch_1_2_3_4_5_6										 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_2_6	  										, R.raw.punch_2_6_1  											, R.raw.punch_2_6_1_2											 													 ));  
		punchListMedium.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_2_1												, R.raw.punch_2_1_4											 	 , R.raw.punch_2_1_4_3	  , R.raw.punch_2_1_4_3_6											 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_3_4												, R.raw.punch_3_4_5_6 											, R.raw.punch_3_4_5_6_1_2     								 																						 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_4												, R.raw.punch_44 												, R.raw.punch_4_4b 												 ,R.raw.punch_2_1_4 		,R.raw.punch_1_2_3_4 		 , R.raw.punch_1_2_3b_4b										 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_2													, R.raw.punch_2_3 												 ,R.raw.punch_2_3_4 	  , R.raw.punch_2_1_4										     ,R.raw.punch_2_1_4_3));
		
		punchListMedium.add( Arrays.asList( R.raw.punch_5												, R.raw.punch_55												, R.raw.punch_1_5												 , R.raw.punch_5_3		, R.raw.punch_1_2_5				, R.raw.punch_1_5_3 , R.raw.punch_1_5_3_2	  ));
		punchListMedium.add( Arrays.asList( R.raw.punch_6												, R.raw.punch_6_6 												, R.raw.punch_6_6_6  											 , R.raw.punch_1_6		, R.raw.punch_6_5				, R.raw.punch_5_6	 , R.raw.punch_6_5_6  	  ,R.raw.punch_5_6_5	  		  ,R.raw.punch_5_5_6		 , R.raw.punch_1_2_5_6	, R.raw.punch_1_2_5_6_3));
		punchListMedium.add( Arrays.asList( R.raw.punch_3												, R.raw.punch_4													, R.raw.punch_3_4 												 , R.raw.punch_3_4_1  	  , R.raw.punch_3_4_1_2 	, R.raw.punch_3_4_1_2_3																 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_5												, R.raw.punch_1_5_3												 , R.raw.punch_1_5_3_2	, R.raw.punch_1_5_3_2_3																	 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_1												, R.raw.punch_1_1_2												 , R.raw.punch_1_1_2_3	, R.raw.punch_1_1_2_3_6																	 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_2												, R.raw.punch_1_2_5												 , R.raw.punch_1_2_5_6	, R.raw.punch_1_2_5_6_3																	 ));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_2													, R.raw.punch_1_2												 , R.raw.punch_1_2_1	, R.raw.punch_1_2_1_2			, R.raw.punch_1_2_1_2_3 							                           ));
		punchListMedium.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_2_1												, R.raw.punch_2_1_2												 , R.raw.punch_2_1_2_1	, R.raw.punch_2_1_2_1_4																									));
		punchListMedium.add( Arrays.asList( R.raw.punch_2												, R.raw.punch_2_1												, R.raw.punch_2_1_2												 , R.raw.punch_2_1_2_1	, R.raw.punch_2_1_2_1_6																									));
		punchListMedium.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_2	  												, R.raw.punch_1_2  												 , R.raw.punch_1_2_1	, R.raw.punch_1_2_1_2																		));

		List<List<Integer>> punchListHigh = new ArrayList<List<Integer>>();
		punchLists.put(WorkoutChoiceActivity.INTENSITY_HIGH, punchListHigh);
		punchListHigh.addAll(punchListMedium);
		
		// This script has the same calls as one already added for Medium but is a separate list
		// object, so at High those calls are drawn twice as often and can follow each other back
		// to back.
		punchListHigh.add( Arrays.asList( R.raw.punch_1												, R.raw.punch_1_6												, R.raw.punch_1_6_6 											 ,R.raw.punch_1_6_6_6	  , R.raw.punch_1_6_6_6_3					, R.raw.punch_1_6_3			 ));
		punchListHigh.add( Arrays.asList( R.raw.punch_3_4b											, R.raw.punch_3_4b_3b											, R.raw.punch_3_4b_3b_4											 ,R.raw.punch_4_3b_4b_3	  								 ,R.raw.punch_4b_3_4_3b										     ,R.raw.punch_3b_4_3_4b             ,R.raw.punch_1_4b_3_4_3b 		         ,R.raw.punch_1_3b_4_3_4b														 ));
		punchListHigh.add( Arrays.asList( R.raw.punch_1_2	   										, R.raw.punch_1_2_3  											, R.raw.punch_1_2_3_4											 , R.raw.punch_1_2_3_4_5_6										 ,R.raw.punch_1_2_3_4_5_6_3			,R.raw.punch_1_2_3_4_5_6_3_6                                                                                                 ));
		punchListHigh.add( Arrays.asList( R.raw.punch_3_4												, R.raw.punch_3_4_5_6 											, R.raw.punch_3_4_5_6_1_2										 ,R.raw.punch_3_4_5_6_1_2_3	, R.raw.punch_3_4_5_6_1_2_3_4                                                                                                                                 ));
		punchListHigh.add( Arrays.asList( R.raw.punch_4												, R.raw.punch_44 												, R.raw.punch_4_4b 												 ,R.raw.punch_2_1_4 		,R.raw.punch_1_2_3_4 		 , R.raw.punch_1_2_3b_4b										 ,R.raw.punch_1_2_3b_4b_3         , R.raw.punch_1_2_3b_4b_3_4                           																	 ));
	}
	// @formatter:on

	@Override
	protected void onDestroy()
	{
		// Releases the focus requested in onCreate before the timeline holding the scheduled steps
		// is stopped.
		audioManager.abandonAudioFocus(afChangeListener);
		actions.stop();
		super.onDestroy();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// Ends the workout whenever the activity is no longer visible, so a session never resumes;
		// finishing leads on to onDestroy.
		finish();
	}

	// Last script handed out by getRandomScript, compared by reference so the same list object is
	// not drawn twice in a row.
	List<Integer> lastScript = null;
	Random rng = new Random();
	// Indexed directly by the round count, so valid counts are 0 to 12; counts 0, 1, 2 and 11 map
	// to 0, which scheduleWorkout still passes on as the sound resource.
	List<Integer> completions = Arrays.asList(0, 0, 0, R.raw.rounds_3_complete, R.raw.rounds_4_complete, R.raw.rounds_5_complete, R.raw.rounds_6_complete, R.raw.rounds_7_complete,
			R.raw.rounds_8_complete, R.raw.rounds_9_complete, R.raw.rounds_10_complete, 0, R.raw.rounds_12_complete);

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Keeps the display awake for the whole session so the countdown stays readable while the
		// user trains.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.workout_view);
		actions = new TimedActionSystem();

		Intent intent = getIntent();
		// Each extra falls back to 0 when absent; roundLength and restLength are seconds.
		int rounds = intent.getIntExtra("roundCount", 0);
		int roundLength = intent.getIntExtra("roundLength", 0);
		int restLength = intent.getIntExtra("restLength", 0);
		int intensity = intent.getIntExtra("intensity", 0);

		// Six seconds of preamble countdown.
		initialCountdownLength = 5 + 1;
		minDelayBetweenPunches = 3000;
		// Sets the random gap between calls to 3000 ms plus up to 7000/(intensity + 1) ms, so a
		// higher intensity gives shorter gaps. For example, Low (0) gives gaps from 3000 ms up to,
		// but not including, 10000 ms, and High (2) up to 5333 ms.
		maxDelayBetweenPunches = minDelayBetweenPunches + (7000 / (intensity + 1));

		// Yields null for an intensity that is not one of the three keys, so the intensity extra
		// must be one of the WorkoutChoiceActivity constants.
		List<List<Integer>> punches = punchLists.get(intensity);
		scheduleWorkout(rounds, roundLength, restLength, punches);

		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		afChangeListener = new AudioManager.OnAudioFocusChangeListener()
		{
			public void onAudioFocusChange(int focusChange)
			{
				// Transient loss and regained focus are ignored on purpose, and permanent loss
				// only gives focus up; none of these branches pauses or alters the scheduled
				// timeline.
				if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || focusChange == AudioManager.AUDIOFOCUS_GAIN)
				{

				}
				else if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
				{
					audioManager.abandonAudioFocus(afChangeListener);
				}
			}
		};
		// Asks for short-lived focus on the music stream while letting other apps keep playing at
		// a lowered volume.
		int result = audioManager.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
		// A refused request is only logged; the already scheduled workout runs anyway.
		if (result != AudioManager.AUDIOFOCUS_REQUEST_GRANTED)
		{
			Log.e("Workout", "Could not get audio focus: " + result);
		}
	}

	// Lays out preamble, each round, and a rest between consecutive rounds, then the bell,
	// completion call and finish(). For rounds = 3 the order is preamble, round 1, rest, round 2,
	// rest, round 3, bell, rounds_3_complete, finish. No rest follows the final round.
	void scheduleWorkout(int rounds, int roundLength, int restLength, List<List<Integer>> punches)
	{
		long offset = 0;

		offset = schedulePreamble(offset);
		// The preamble shows this text at its start; scheduling it again here sets it once more
		// when the preamble countdown ends.
		offset = schedulePrepareForRoundText(offset, 1);

		for (int round = 0; round < rounds; round++)
		{
			offset = scheduleRoundText(offset, round + 1);
			offset = scheduleWorkoutRound(offset, roundLength, punches);

			if (round < (rounds - 1))
			{
				// The next round's ready text is queued first and the rest starts at the offset it
				// returns.
				offset = schedulePrepareForRoundText(offset, round + 2);
				offset = scheduleRestRound(offset, restLength, round + 1, rounds);
			}
		}

		offset = schedulePlaySound(offset, R.raw.bell, 2000);
		int completeSoundResource = completions.get(rounds);
		offset = schedulePlaySound(offset, completeSoundResource, 5000);
		offset = scheduleEndActivity(offset);
	}

	// Schedules finish() at the given offset and returns that offset unchanged, as nothing follows
	// it.
	private long scheduleEndActivity(long referenceOffset)
	{
		actions.runAfter(referenceOffset, new Runnable()
		{
			@Override
			public void run()
			{
				finish();
			}
		});

		return referenceOffset;
	}

	// Callers that wait for the sound use the returned offset as their next start; every call made
	// with an expected duration of 0 ignores the return.
	private long schedulePlaySound(long referenceOffset, int resource, long expectedDuration)
	{
		return actions.addPlaySound(referenceOffset, this, resource, expectedDuration);
	}

	// The rest countdown and its sounds all start at referenceOffset, and the method returns the
	// countdown's end no matter how many sounds were added. With totalRounds = 6 and
	// justCompletedRound = 3, three rounds remain, so the bell, rounds_3_to_go and recovery2 play
	// in turn. With only three rounds in total the rounds-to-go call never plays.
	private long scheduleRestRound(long referenceOffset, int secondCount, int justCompletedRound, int totalRounds)
	{
		TextView countdownText = findViewById(R.id.workoutCountdown);
		long newOffset = actions.addCountdown(referenceOffset, countdownText, secondCount);

		int roundsRemaining = totalRounds - justCompletedRound;

		long currentOffset = schedulePlaySound(referenceOffset, R.raw.bell, 3000);
		// Limited to sessions longer than three rounds, so the announcement never duplicates the
		// total count.
		if (totalRounds > 3 && roundsRemaining == 3)
		{
			currentOffset = schedulePlaySound(currentOffset, R.raw.rounds_3_to_go, 3000);
		}
		if (justCompletedRound == 2)
		{
			schedulePlaySound(currentOffset, R.raw.recovery1, 0);
		}
		else if (justCompletedRound == 3)
		{
			schedulePlaySound(currentOffset, R.raw.recovery2, 0);
		}

		return newOffset;
	}

	private long schedulePreamble(long referenceOffset)
	{
		// The text change's returned offset is dropped so the countdown starts at the same moment
		// as the text.
		schedulePrepareForRoundText(referenceOffset, 1);
		TextView countdownView = findViewById(R.id.workoutCountdown);
		return actions.addCountdown(referenceOffset, countdownView, initialCountdownLength);
	}

	private long scheduleRoundText(long referenceOffset, int round)
	{
		TextView statusText = findViewById(R.id.workoutStatusText);
		return actions.addTextChange(referenceOffset, statusText, "Round " + round);
	}

	private long schedulePrepareForRoundText(long referenceOffset, int round)
	{
		TextView statusText = findViewById(R.id.workoutStatusText);
		return actions.addTextChange(referenceOffset, statusText, "Get ready for round " + round);
	}

	// The countdown spans the full round and its end is the return value, so punch calls that
	// overrun cannot delay later steps. Punch time is the round length minus a 2-second lead,
	// counted from the offset the opening bell returns.
	private long scheduleWorkoutRound(long referenceOffset, int secondCount, List<List<Integer>> punches)
	{
		TextView countdownText = findViewById(R.id.workoutCountdown);
		long newOffset = actions.addCountdown(referenceOffset, countdownText, secondCount);

		int leadTime = 2;
		int effectiveSeconds = secondCount - leadTime;
		long currentOffset = schedulePlaySound(referenceOffset, R.raw.bell, 2000);
		if (secondCount >= 120)
		{
			// Long rounds get a halfway announcement between two punch halves
			int halfwayLeadTime = 5;
			// For a 180-second round, effectiveSeconds is 178, firstHalf is 89 and secondHalf is
			// 89 - 5 = 84, leaving room for the 5-second halfway call.
			int firstHalf = effectiveSeconds / 2;
			int secondHalf = (effectiveSeconds / 2) - halfwayLeadTime;
			currentOffset = scheduleWorkoutPunches(currentOffset, firstHalf, punches);
			currentOffset = schedulePlaySound(currentOffset, R.raw.rounds_halfway, 5000);
			currentOffset = scheduleWorkoutPunches(currentOffset, secondHalf, punches);
		}
		else
		{
			// For a 60-second round, punches fill 58 seconds after the bell.
			currentOffset = scheduleWorkoutPunches(currentOffset, effectiveSeconds, punches);
		}

		return newOffset;
	}

	// Adds a random gap of at least the minimum and below the maximum. At Low intensity the window
	// is 10000 - 3000 = 7000, so the gap falls between 3000 and 9999 ms.
	private long getNextPunchOffset(long currentOffset)
	{
		long intervalWindow = maxDelayBetweenPunches - minDelayBetweenPunches;
		long addition = minDelayBetweenPunches + (Math.abs(rng.nextLong()) % intervalWindow);
		return currentOffset + addition;
	}

	// Redraws until the pick is a different list object from the last one, unless there is only
	// one script; the size check stops the loop from spinning forever on a single-script set.
	private List<Integer> getRandomScript(List<List<Integer>> punches)
	{
		List<Integer> newScript;
		do
		{
			int index = Math.abs(rng.nextInt()) % punches.size();
			newScript = punches.get(index);
		} while (newScript == lastScript && punches.size() > 1);
		lastScript = newScript;
		return newScript;
	}

	private long scheduleWorkoutPunches(long referenceOffset, int secondCount, List<List<Integer>> punches)
	{
		// The multiplication is done in int before widening, so secondCount must stay small enough
		// that secondCount * 1000 fits in an int.
		long endOffset = referenceOffset + (secondCount * 1000);
		// No call starts within the last three seconds of the span.
		long punchEndOffset = endOffset - 3000;
		scheduleWorkoutPunchSequences(referenceOffset, punchEndOffset, punches);
		// Returns the planned end of the span rather than where the calls actually stopped, so
		// later steps keep a fixed timing.
		return endOffset;
	}

	private long scheduleWorkoutPunchSequences(long referenceOffset, long punchEndOffset, List<List<Integer>> punches)
	{
		long currentOffset = referenceOffset;
		// Each sequence advances the offset by at least the minimum gap per call, so the loop ends
		// once a sequence runs past punchEndOffset.
		while (currentOffset < punchEndOffset)
		{
			List<Integer> newScript = getRandomScript(punches);
			currentOffset = scheduleWorkoutPunchSequence(currentOffset, punchEndOffset, newScript);
		}
		return currentOffset;
	}

	// Plays the calls in order, each followed by a random gap, and stops early once the offset
	// passes the end. The gap after a script's last call also separates it from the next script.
	// With end 10000 and gaps of 4000 ms, calls play at 0, 4000 and 8000, then 12000 is returned
	// and the caller's loop ends.
	private long scheduleWorkoutPunchSequence(long referenceOffset, long punchEndOffset, List<Integer> punches)
	{
		long currentOffset = referenceOffset;
		for (int i = 0; i < punches.size(); i++)
		{
			// Uses a strict comparison, so a call landing exactly on punchEndOffset still plays.
			if (currentOffset > punchEndOffset)
			{
				return currentOffset;
			}
			int resource = punches.get(i);
			schedulePlaySound(currentOffset, resource, 0);
			currentOffset = getNextPunchOffset(currentOffset);
		}
		return currentOffset;
	}
}
