/*
 * Carries a list of per-record health summaries. Each summary is a flat set of text fields
 * covering wear and charge totals, sport and activity figures, sleep, falls, static periods,
 * alarms, gait measures, steps, heat, fat and a dateline. The outer bean owns the list through
 * summary, and each Summary is an inner instance bound to it. Nothing here parses, checks or
 * derives values: every getter returns exactly what was last set, or null.
 */
package com.renlavia.nurse.renlavia.activity.model.xiaohe365;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 摘要JavaBean
 */

public class SummaryBean extends Base365Bean {
	/**
	 * Log tag named after the class.
	 */
	private static final String TAG = "SummaryBean";

	/**
	 * This is a non-static inner class, so each Summary holds a reference to an enclosing
	 * SummaryBean and must be created from one. It implements Serializable without an explicit
	 * serialVersionUID, so Java derives the version from the class shape. Adding, removing or
	 * renaming a field makes earlier serialized forms unreadable.
	 */
	public class Summary implements Serializable {

		/**
		 * All fields are Strings, including counts, times and rates. A caller that needs numbers
		 * must parse them and handle null or non-numeric text itself.
		 */
		private String id;
		private String code;
		private String name;
		private String real_name;
		private String total_adorn;
		private String total_no_adorn;
		private String total_charge;
		private String sport_distance;
		private String activity_time;
		private String sport_time;
		private String sport_heat;
		private String activity_heat;
		/**
		 * Sleep values are stored independently. sleep_time and valid_sleep are not computed here
		 * from the start and wake times.
		 */
		private String start_sleep_time;
		private String wake_up_time;
		private String wake_up_count;
		private String sleep_time;
		private String valid_sleep;
		private String fall_count;
		private String static_time;
		private String static_count;
		private String alarm_count;
		/**
		 * Gait figures are held as text with no unit attached. The code fixes neither unit nor
		 * precision.
		 */
		private String step_length;
		private String step_width;
		private String step_speed;
		private String step_frequency;
		private String step_symmetry;
		private String step_count;
		private String step_goal;
		/**
		 * Held as given and not derived from step_count and step_goal, so the three can disagree
		 * if set separately. For example, a count of 5000 and a goal of 10000 can sit beside any
		 * rate value.
		 */
		private String step_goal_completion_rate;
		private String step_distance;
		private String heat;
		private String fat;
		/**
		 * Free text; the setter enforces no date format or time zone.
		 */
		private String dateline;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getCode() {
			return code;
		}

		public void setCode(String code) {
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getReal_name() {
			return real_name;
		}

		public void setReal_name(String real_name) {
			this.real_name = real_name;
		}

		public String getTotal_adorn() {
			return total_adorn;
		}

		public void setTotal_adorn(String total_adorn) {
			this.total_adorn = total_adorn;
		}

		public String getTotal_no_adorn() {
			return total_no_adorn;
		}

		public void setTotal_no_adorn(String total_no_adorn) {
			this.total_no_adorn = total_no_adorn;
		}

		public String getTotal_charge() {
			return total_charge;
		}

		public void setTotal_charge(String total_charge) {
			this.total_charge = total_charge;
		}

		public String getSport_distance() {
			return sport_distance;
		}

		public void setSport_distance(String sport_distance) {
			this.sport_distance = sport_distance;
		}

		public String getActivity_time() {
			return activity_time;
		}

		public void setActivity_time(String activity_time) {
			this.activity_time = activity_time;
		}

		public String getSport_time() {
			return sport_time;
		}

		public void setSport_time(String sport_time) {
			this.sport_time = sport_time;
		}

		public String getSport_heat() {
			return sport_heat;
		}

		public void setSport_heat(String sport_heat) {
			this.sport_heat = sport_heat;
		}

		public String getActivity_heat() {
			return activity_heat;
		}

		public void setActivity_heat(String activity_heat) {
			this.activity_heat = activity_heat;
		}

		public String getStart_sleep_time() {
			return start_sleep_time;
		}

		public void setStart_sleep_time(String start_sleep_time) {
			this.start_sleep_time = start_sleep_time;
		}

		public String getWake_up_time() {
			return wake_up_time;
		}

		public void setWake_up_time(String wake_up_time) {
			this.wake_up_time = wake_up_time;
		}

		public String getWake_up_count() {
			return wake_up_count;
		}

		public void setWake_up_count(String wake_up_count) {
			this.wake_up_count = wake_up_count;
		}

		public String getSleep_time() {
			return sleep_time;
		}

		public void setSleep_time(String sleep_time) {
			this.sleep_time = sleep_time;
		}

		public String getValid_sleep() {
			return valid_sleep;
		}

		public void setValid_sleep(String valid_sleep) {
			this.valid_sleep = valid_sleep;
		}

		public String getFall_count() {
			return fall_count;
		}

		public void setFall_count(String fall_count) {
			this.fall_count = fall_count;
		}

		public String getStatic_time() {
			return static_time;
		}

		public void setStatic_time(String static_time) {
			this.static_time = static_time;
		}

		public String getStatic_count() {
			return static_count;
		}

		public void setStatic_count(String static_count) {
			this.static_count = static_count;
		}

		public String getAlarm_count() {
			return alarm_count;
		}

		public void setAlarm_count(String alarm_count) {
			this.alarm_count = alarm_count;
		}

		public String getStep_length() {
			return step_length;
		}

		public void setStep_length(String step_length) {
			this.step_length = step_length;
		}

		public String getStep_width() {
			return step_width;
		}

		public void setStep_width(String step_width) {
			this.step_width = step_width;
		}

		public String getStep_speed() {
			return step_speed;
		}

		public void setStep_speed(String step_speed) {
			this.step_speed = step_speed;
		}

		public String getStep_frequency() {
			return step_frequency;
		}

		public void setStep_frequency(String step_frequency) {
			this.step_frequency = step_frequency;
		}

		public String getStep_symmetry() {
			return step_symmetry;
		}

		public void setStep_symmetry(String step_symmetry) {
			this.step_symmetry = step_symmetry;
		}

		public String getStep_count() {
			return step_count;
		}

		public void setStep_count(String step_count) {
			this.step_count = step_count;
		}

		public String getStep_goal() {
			return step_goal;
		}

		public void setStep_goal(String step_goal) {
			this.step_goal = step_goal;
		}

		public String getStep_goal_completion_rate() {
			return step_goal_completion_rate;
		}

		public void setStep_goal_completion_rate(String step_goal_completion_rate) {
			this.step_goal_completion_rate = step_goal_completion_rate;
		}

		public String getStep_distance() {
			return step_distance;
		}

		public void setStep_distance(String step_distance) {
			this.step_distance = step_distance;
		}

		public String getHeat() {
			return heat;
		}

		public void setHeat(String heat) {
			this.heat = heat;
		}

		public String getFat() {
			return fat;
		}

		public void setFat(String fat) {
			this.fat = fat;
		}

		public String getDateline() {
			return dateline;
		}

		public void setDateline(String dateline) {
			this.dateline = dateline;
		}
	}

	/**
	 * Null until setSummary is called. The getter returns the stored list and the setter stores
	 * the given list, with no copy, so changes a caller makes to that list change this bean.
	 */
	private ArrayList<Summary> summary;

	public ArrayList<Summary> getSummary() {
		return summary;
	}

	public void setSummary(ArrayList<Summary> summary) {
		this.summary = summary;
	}

}
