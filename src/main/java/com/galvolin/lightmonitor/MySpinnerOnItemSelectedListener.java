/*
 * Drives a cascade of six drop-down spinners that set up a light-unit calculator screen, showing
 * or hiding the input fields, unit spinners and compute button that fit the chosen path. Each
 * selection is stored twice: as the raw label in this class's static fields, and as a lowercase
 * keyword in MyLibVar's static fields. Later stages read those keywords to decide what to show, so
 * the result depends on the spinners being chosen in order from spinner 0 down. Several branches
 * rebuild MyLibVar.list2 and list3 from list2Original and list3Original, which this code only
 * reads, dropping units that do not fit, and push the result into the adapters held statically by
 * DisplayHomepageActivity.
 */
package com.galvolin.lightmonitor;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The same logic serves any of the six spinners, because onItemSelected tells them apart by the id
 * of the AdapterView that fired, so one instance can be attached to all of them.
 */
public class MySpinnerOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Last label chosen in each spinner, matched by number. Being static, these are shared by
	 * every instance of this listener and outlive it. Each is overwritten on every selection of
	 * its spinner before its branch compares it.
	 */
	protected static String mySpinner0Value = "", mySpinner1Value = "", mySpinner2Value = "", mySpinner3Value = "", mySpinner4Value = "", mySpinner5Value = "";
	/**
	 * References to the six spinners, refreshed from mView at the start of every onItemSelected
	 * call; they stay null until the first selection arrives.
	 */
	Spinner spinner0, spinner1, spinner2, spinner3, spinner4, spinner5;
	/**
	 * Input fields for the quantities the calculator can take. Branches show only the two or three
	 * a chosen path needs and usually empty their text, so numbers typed for an earlier path are
	 * not carried into a new one.
	 */
	EditText eTextCalculatorCandela, eTextCalculatorFC, eTextCalculatorLumen, eTextCalculatorLux, eTextCalculatorWatt, eTextCalculatorLE, eTextCalculatorDistance, eTextCalculatorArea, eTextCalculatorAngle;
	/**
	 * Result display; each branch that reshapes the input fields hides it, so an old result is not
	 * left beside a newly configured form.
	 */
	TextView tViewCalculatorResult;
	/**
	 * Compute button, made visible together with the inputs of a complete path and hidden again
	 * whenever a higher spinner is changed or set back to its first entry.
	 */
	Button butCalculatorSubmit;
	/**
	 * Root view under which all the spinners and fields above are found; set once by the
	 * constructor.
	 */
	View mView;
	
	/**
	 * Stores only the root view. No lookup happens here, so the view tree need not hold its
	 * children yet when the listener is built, only by the time a selection is delivered.
	 */
	public MySpinnerOnItemSelectedListener(View nView) {
		mView = nView;
	}
	
	/**
	 * Called with the spinner that changed, the chosen position and the row id. The spinner id
	 * picks which of six stages runs. A stage writes its keyword into MyLibVar and then sets the
	 * visibility of spinners further down and of the input fields. Choosing in one spinner
	 * therefore only changes the stages after it, never those above.
	 */
	@Override
	public void	onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		
		// toString() turns the adapter item into the label compared below, so the adapter data
		// must hold exactly these strings, including capitals, spaces and the degree sign. A label
		// that matches none of the equals() tests skips that stage's specific branches.
		String selectedItem = parent.getItemAtPosition(pos).toString();
		
		// Looked up on each call rather than cached at construction, so these fields are only
		// valid from the first selection on. findViewById returns null for an id that is not under
		// mView, and the later setVisibility calls would then throw.
		spinner0 = (Spinner) mView.findViewById(R.id.frag_myspinner0);
		spinner1 = (Spinner) mView.findViewById(R.id.frag_myspinner1);
		spinner2 = (Spinner) mView.findViewById(R.id.frag_myspinner2);
		spinner3 = (Spinner) mView.findViewById(R.id.frag_myspinner3);
		spinner4 = (Spinner) mView.findViewById(R.id.frag_myspinner4);
		spinner5 = (Spinner) mView.findViewById(R.id.frag_myspinner5);
		// The result view and the nine input fields are fetched the same way; the casts require
		// the layout to use these widget types for these ids.
		tViewCalculatorResult = (TextView) mView.findViewById(R.id.frag_calculator_result);
		eTextCalculatorCandela = (EditText) mView.findViewById(R.id.frag_calculator_candela);
		eTextCalculatorFC = (EditText) mView.findViewById(R.id.frag_calculator_fc);
		eTextCalculatorLumen = (EditText)  mView.findViewById(R.id.frag_calculator_lumen);
		eTextCalculatorLux = (EditText)  mView.findViewById(R.id.frag_calculator_lux);
		eTextCalculatorWatt = (EditText) mView.findViewById(R.id.frag_calculator_watt);
		eTextCalculatorLE = (EditText) mView.findViewById(R.id.frag_calculator_le);
		eTextCalculatorDistance = (EditText) mView.findViewById(R.id.frag_calculator_distance);
		eTextCalculatorArea = (EditText) mView.findViewById(R.id.frag_calculator_area);
		eTextCalculatorAngle = (EditText) mView.findViewById(R.id.frag_calculator_angle);
		butCalculatorSubmit = (Button) mView.findViewById(R.id.but_calculator_compute);
		
			// parent.getId() tells which spinner fired. The R.id constants serve as case labels,
			// so each spinner must carry the matching id in the layout.
			switch (parent.getId()) {
				// Stage 0 picks the calculator mode. Stage 2 later tests MyLibVar.calculatorMode
				// for 'scientificcalculation', and any other value sends it to its To-list
				// branches.
				case R.id.frag_myspinner0:
						mySpinner0Value = selectedItem;
						// The 'Please Select' entry hides every later spinner, so no lower choice
						// stays on screen once the mode is withdrawn.
						if (mySpinner0Value.equals("Please Select")) {
							MyLibVar.calculatorMode = "pleaseselect";
							spinner1.setVisibility(View.GONE);
							spinner2.setVisibility(View.GONE);
							spinner3.setVisibility(View.GONE);
							spinner4.setVisibility(View.GONE);
							spinner5.setVisibility(View.GONE);
						}
						else if (mySpinner0Value.equals("Scientific Calculation")) {
							MyLibVar.calculatorMode = "scientificcalculation";
							spinner1.setVisibility(View.VISIBLE);
			    			spinner2.setVisibility(View.GONE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
			    			// Setting spinner1 back to position 0 drops any choice made in it
			    			// during an earlier session.
			    			spinner1.setSelection(0);
						}
						else if (mySpinner0Value.equals("Unit Conversion")) {
							MyLibVar.calculatorMode = "unitconversion";
							List<String> tempList = new ArrayList<String>(); // Create temporary ArrayList, operate with this ArrayList & avoid change the original ArrayList
				        	// Copies every entry of list2Original in order. Nothing is filtered
				        	// here, which brings back options that an earlier Illuminance or
				        	// Luminous choice removed.
				        	for (String value : MyLibVar.list2Original) {
				        		tempList.add(value);
				        	}
				        	// clear() empties the list object that list2 referred to before the
				        	// field is pointed at a new copy, so any other holder of the old
				        	// object sees it empty rather than stale.
				        	MyLibVar.list2.clear(); //Empty List
				        	MyLibVar.list2 = new ArrayList<String>(tempList); // Reassign tempList into original List
				    		// ArrayAdapter.addAll(Collection) exists only from API level 11
				    		// (Honeycomb). Older devices get the same entries one at a time
				    		// through add(), with the same final contents.
				    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    			DisplayHomepageActivity.adapter2.clear();
				    			DisplayHomepageActivity.adapter2.addAll(MyLibVar.list2);
				    		} else {
				    			DisplayHomepageActivity.adapter2.clear();			    			
				    			for (String value : tempList) DisplayHomepageActivity.adapter2.add(value); // Below Android 3.0, need to use another method
				    		}	
				    		// Makes spinner2 redraw from the adapter's new contents.
				    		DisplayHomepageActivity.adapter2.notifyDataSetChanged();
							
							// spinner1 is hidden because conversion mode has no
							// quantity-to-compute stage.
							spinner1.setVisibility(View.GONE);
			    			spinner2.setVisibility(View.VISIBLE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
			    			// spinner2 goes back to position 0 so a From value picked from an
			    			// earlier list does not carry over into the rebuilt one.
			    			spinner2.setSelection(0);
						}
						// Whichever mode was picked, every input field, the compute button and the
						// result are hidden. They reappear only when stages 2 and 3 set up a
						// complete calculation.
						eTextCalculatorCandela.setVisibility(View.GONE);
				    	eTextCalculatorFC.setVisibility(View.GONE);
				    	eTextCalculatorLumen.setVisibility(View.GONE);
				    	eTextCalculatorLux.setVisibility(View.GONE);
				    	eTextCalculatorWatt.setVisibility(View.GONE);
				    	eTextCalculatorLE.setVisibility(View.GONE);
				    	eTextCalculatorDistance.setVisibility(View.GONE);
				    	eTextCalculatorArea.setVisibility(View.GONE);
				    	eTextCalculatorAngle.setVisibility(View.GONE);
				    	butCalculatorSubmit.setVisibility(View.GONE);
				    	tViewCalculatorResult.setVisibility(View.GONE);
						break;
							
				// Stage 1 chooses the quantity to compute in scientific mode and stores its
				// keyword in MyLibVar.calculatorModeCalculate, which stage 2 tests. Each quantity
				// rebuilds spinner2's From list without the units that cannot serve as its input.
				case R.id.frag_myspinner1:
						mySpinner1Value = selectedItem;
						// The 'Calculate' entry hides spinners 2 to 5, leaving only spinners 0 and
						// 1 on screen.
						if (mySpinner1Value.equals("Calculate")) {
							MyLibVar.calculatorModeCalculate = "calculate";		
			    			spinner2.setVisibility(View.GONE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
						} 
						else if (mySpinner1Value.equals("Illuminance")) {
							MyLibVar.calculatorModeCalculate = "illuminance";
							// The list is built fresh from list2Original on every selection, so
							// choosing several quantities one after another never stacks removals.
							List<String> tempList = new ArrayList<String>();
				        	for (String value : MyLibVar.list2Original) {
				        		if (!value.equals("Lux") && !value.equals("Footcandle")) {
				        			tempList.add(value);
				        		}
				        	}
				        	MyLibVar.list2.clear(); //Empty List
				        	MyLibVar.list2 = new ArrayList<String>(tempList); // Reassign tempList into original List
				    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    			DisplayHomepageActivity.adapter2.clear();
				    			DisplayHomepageActivity.adapter2.addAll(MyLibVar.list2);
				    		} else {
				    			DisplayHomepageActivity.adapter2.clear();			    			
				    			for (String value : tempList) DisplayHomepageActivity.adapter2.add(value);
				    		}	
				    		DisplayHomepageActivity.adapter2.notifyDataSetChanged();						
			    			// spinner2 is shown and set back to position 0 so a From value from
			    			// the previous list is not kept; spinners 3 and 4 stay hidden until a
			    			// From unit is chosen.
			    			spinner2.setVisibility(View.VISIBLE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner2.setSelection(0);
						}
						else if (mySpinner1Value.equals("Luminous Flux")) {
							MyLibVar.calculatorModeCalculate = "luminousflux";
							List<String> tempList = new ArrayList<String>();
				        	for (String value : MyLibVar.list2Original) {
				        		if (!value.equals("Footcandle") && !value.equals("Lumen")) {
				        			tempList.add(value);
				        		}
				        	}
				        	MyLibVar.list2.clear(); //Empty List
				        	MyLibVar.list2 = new ArrayList<String>(tempList); // Reassign tempList into original List
				    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    			DisplayHomepageActivity.adapter2.clear();
				    			DisplayHomepageActivity.adapter2.addAll(MyLibVar.list2);
				    		} else {
				    			DisplayHomepageActivity.adapter2.clear();			    			
				    			for (String value : tempList) DisplayHomepageActivity.adapter2.add(value);
				    		}	
				    		DisplayHomepageActivity.adapter2.notifyDataSetChanged();	
			    			spinner2.setVisibility(View.VISIBLE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner2.setSelection(0);
						} 
						else if (mySpinner1Value.equals("Luminous Intensity")) {
							MyLibVar.calculatorModeCalculate = "luminousintensity";
							List<String> tempList = new ArrayList<String>();
				        	for (String value : MyLibVar.list2Original) {
				        		if (!value.equals("Candela") && !value.equals("Footcandle") && !value.equals("Watt")) {
				        			tempList.add(value);
				        		}
				        	}
				        	MyLibVar.list2.clear();
				        	MyLibVar.list2 = new ArrayList<String>(tempList);
				    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    			DisplayHomepageActivity.adapter2.clear();
				    			DisplayHomepageActivity.adapter2.addAll(MyLibVar.list2);
				    		} else {
				    			DisplayHomepageActivity.adapter2.clear();			    			
				    			for (String value : tempList) DisplayHomepageActivity.adapter2.add(value);
				    		}	
				    		DisplayHomepageActivity.adapter2.notifyDataSetChanged();	
			    			spinner2.setVisibility(View.VISIBLE);
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner2.setSelection(0);
						}
						// As in stage 0, changing the quantity hides all inputs, the button and
						// the result.
						eTextCalculatorCandela.setVisibility(View.GONE);
				    	eTextCalculatorFC.setVisibility(View.GONE);
				    	eTextCalculatorLumen.setVisibility(View.GONE);
				    	eTextCalculatorLux.setVisibility(View.GONE);
				    	eTextCalculatorWatt.setVisibility(View.GONE);
				    	eTextCalculatorLE.setVisibility(View.GONE);
				    	eTextCalculatorDistance.setVisibility(View.GONE);
				    	eTextCalculatorArea.setVisibility(View.GONE);
				    	eTextCalculatorAngle.setVisibility(View.GONE);
				    	butCalculatorSubmit.setVisibility(View.GONE);
				    	tViewCalculatorResult.setVisibility(View.GONE);
						break;
						
				// Stage 2 handles the From unit and stores its keyword in
				// MyLibVar.calculatorModeFrom, which stage 3 reads. For Candela, Lumen, Lux and
				// Watt it first checks the mode and the quantity. A scientific pairing it knows
				// shows the inputs directly. Otherwise spinner3 is filled with To units for
				// conversion. Footcandle always leads to the To list.
				case R.id.frag_myspinner2:
						mySpinner2Value = selectedItem;
						// The 'From' entry hides everything below spinner2, including the inputs
						// and the result.
						if (mySpinner2Value.equals("From")) {
							MyLibVar.calculatorModeFrom = "from";
			    			spinner3.setVisibility(View.GONE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
			    			eTextCalculatorCandela.setVisibility(View.GONE);
							eTextCalculatorFC.setVisibility(View.GONE);
							eTextCalculatorLumen.setVisibility(View.GONE);
							eTextCalculatorLux.setVisibility(View.GONE);
							eTextCalculatorWatt.setVisibility(View.GONE);
							eTextCalculatorLE.setVisibility(View.GONE);
							eTextCalculatorDistance.setVisibility(View.GONE);
							eTextCalculatorArea.setVisibility(View.GONE);
							eTextCalculatorAngle.setVisibility(View.GONE);
							butCalculatorSubmit.setVisibility(View.GONE);
							tViewCalculatorResult.setVisibility(View.GONE);
						}
						else if (mySpinner2Value.equals("Candela")) {
							MyLibVar.calculatorModeFrom = "candela";		
							// Both stored keywords are tested together. In conversion mode a
							// calculatorModeCalculate left over from an earlier scientific session
							// still fails on calculatorMode.
							if (MyLibVar.calculatorMode.equals("scientificcalculation")  && MyLibVar.calculatorModeCalculate.equals("illuminance")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								// For illuminance from candela, the intensity and distance fields,
								// the compute button and the distance-unit spinner (spinner4) are
								// shown.
								eTextCalculatorCandela.setVisibility(View.VISIBLE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								// The hint starts in meters; stage 4 switches it, together with
								// the area hint, to feet when 'Feet (ft)' is chosen.
								eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			// Both shown fields are emptied so numbers typed for a previous
				    			// path are not reused.
				    			eTextCalculatorCandela.setText("");
				    			eTextCalculatorDistance.setText("");
							} 
							else if (MyLibVar.calculatorMode.equals("scientificcalculation")  && MyLibVar.calculatorModeCalculate.equals("luminousflux")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.VISIBLE);
				    			spinner5.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.VISIBLE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.VISIBLE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorCandela.setText("");
				    			eTextCalculatorAngle.setText("");
							} 
							else {
								List<String> tempList = new ArrayList<String>();
					        	for (String value : MyLibVar.list3Original) {
					        		if (!value.equals("Candela") && !value.equals("Footcandle") && !value.equals("Watt")) {
					        			tempList.add(value);
					        		}
					        	}
					        	MyLibVar.list3.clear(); //Empty List
					        	MyLibVar.list3 = new ArrayList<String>(tempList); // Reassign tempList into original List
					    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    			DisplayHomepageActivity.adapter3.clear();
					    			DisplayHomepageActivity.adapter3.addAll(MyLibVar.list3);
					    		} else {
					    			DisplayHomepageActivity.adapter3.clear();			    			
					    			for (String value : tempList) DisplayHomepageActivity.adapter3.add(value);
					    		}	
					    		// spinner3 is then shown and set back to position 0, while the
					    		// unit spinners and every input wait for stage 3.
					    		DisplayHomepageActivity.adapter3.notifyDataSetChanged();	
				    			spinner3.setVisibility(View.VISIBLE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner3.setSelection(0);
				    			eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.GONE);
								tViewCalculatorResult.setVisibility(View.GONE);
							}
						}
						else if (mySpinner2Value.equals("Footcandle")) {
							MyLibVar.calculatorModeFrom = "footcandle";
							List<String> tempList = new ArrayList<String>();
				        	for (String value : MyLibVar.list3Original) {
				        		if (!value.equals("Candela") && !value.equals("Footcandle") && !value.equals("Lumen") && !value.equals("Watt")) {
				        			tempList.add(value);
				        		}
				        	}
				        	MyLibVar.list3.clear(); //Empty List
				        	MyLibVar.list3 = new ArrayList<String>(tempList); // Reassign tempList into original List
				    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				    			DisplayHomepageActivity.adapter3.clear();
				    			DisplayHomepageActivity.adapter3.addAll(MyLibVar.list3);
				    		} else {
				    			DisplayHomepageActivity.adapter3.clear();			    			
				    			for (String value : tempList) DisplayHomepageActivity.adapter3.add(value);
				    		}	
				    		DisplayHomepageActivity.adapter3.notifyDataSetChanged();	
				    		// spinner3 is shown and set back to position 0, while the unit
				    		// spinners and all inputs stay hidden until stage 3 picks a target.
				    		spinner3.setVisibility(View.VISIBLE);
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
			    			spinner3.setSelection(0);
			    			eTextCalculatorCandela.setVisibility(View.GONE);
							eTextCalculatorFC.setVisibility(View.GONE);
							eTextCalculatorLumen.setVisibility(View.GONE);
							eTextCalculatorLux.setVisibility(View.GONE);
							eTextCalculatorWatt.setVisibility(View.GONE);
							eTextCalculatorLE.setVisibility(View.GONE);
							eTextCalculatorDistance.setVisibility(View.GONE);
							eTextCalculatorArea.setVisibility(View.GONE);
							eTextCalculatorAngle.setVisibility(View.GONE);
							butCalculatorSubmit.setVisibility(View.GONE);
							tViewCalculatorResult.setVisibility(View.GONE);
						}
						else if (mySpinner2Value.equals("Lumen")) {
							MyLibVar.calculatorModeFrom = "lumen";
							if (MyLibVar.calculatorMode.equals("scientificcalculation")  && MyLibVar.calculatorModeCalculate.equals("illuminance")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.VISIBLE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								// Area hint in square meters by default; stage 4 can change it to
								// square feet.
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorLumen.setText("");
				    			eTextCalculatorArea.setText("");
							} 
							else if (MyLibVar.calculatorMode.equals("scientificcalculation") && MyLibVar.calculatorModeCalculate.equals("luminousintensity")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.VISIBLE);
				    			spinner5.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.VISIBLE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.VISIBLE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorLumen.setText("");
				    			eTextCalculatorAngle.setText("");
							} 
							else {
								List<String> tempList = new ArrayList<String>();
					        	for (String value : MyLibVar.list3Original) {
					        		if (!value.equals("Footcandle") && !value.equals("Lumen")) {
					        			tempList.add(value);
					        		}
					        	}
					        	MyLibVar.list3.clear(); //Empty List
					        	MyLibVar.list3 = new ArrayList<String>(tempList); // Reassign tempList into original List
					    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    			DisplayHomepageActivity.adapter3.clear();
					    			DisplayHomepageActivity.adapter3.addAll(MyLibVar.list3);
					    		} else {
					    			DisplayHomepageActivity.adapter3.clear();			    			
					    			for (String value : tempList) DisplayHomepageActivity.adapter3.add(value);
					    		}	
					    		DisplayHomepageActivity.adapter3.notifyDataSetChanged();	
				    			spinner3.setVisibility(View.VISIBLE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner3.setSelection(0);
				    			eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.GONE);
								tViewCalculatorResult.setVisibility(View.GONE);
							}
						}
						else if (mySpinner2Value.equals("Lux")) {
							MyLibVar.calculatorModeFrom = "lux";
							if (MyLibVar.calculatorMode.equals("scientificcalculation")  && MyLibVar.calculatorModeCalculate.equals("luminousflux")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorLux.setText("");
				    			eTextCalculatorArea.setText("");
							} 
							else if (MyLibVar.calculatorMode.equals("scientificcalculation") && MyLibVar.calculatorModeCalculate.equals("luminousintensity")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorLux.setText("");
				    			eTextCalculatorDistance.setText("");
							} 
							else {
								List<String> tempList = new ArrayList<String>();
					        	for (String value : MyLibVar.list3Original) {
					        		if (!value.equals("Lux")) {
					        			tempList.add(value);
					        		}
					        	}
					        	MyLibVar.list3.clear(); //Empty List
					        	MyLibVar.list3 = new ArrayList<String>(tempList); // Reassign tempList into original List
					    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    			DisplayHomepageActivity.adapter3.clear();
					    			DisplayHomepageActivity.adapter3.addAll(MyLibVar.list3);
					    		} else {
					    			DisplayHomepageActivity.adapter3.clear();			    			
					    			for (String value : tempList) DisplayHomepageActivity.adapter3.add(value);
					    		}	
					    		DisplayHomepageActivity.adapter3.notifyDataSetChanged();	
				    			spinner3.setVisibility(View.VISIBLE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner3.setSelection(0);
				    			eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.GONE);
								tViewCalculatorResult.setVisibility(View.GONE);
							}
						}
						else if (mySpinner2Value.equals("Watt")) {
							MyLibVar.calculatorModeFrom = "watt";
							if (MyLibVar.calculatorMode.equals("scientificcalculation")  && MyLibVar.calculatorModeCalculate.equals("illuminance")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.VISIBLE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorWatt.setText("");
				    			eTextCalculatorLE.setText("");
				    			eTextCalculatorArea.setText("");
							} 
							else if (MyLibVar.calculatorMode.equals("scientificcalculation") && MyLibVar.calculatorModeCalculate.equals("luminousflux")) {
								spinner3.setVisibility(View.GONE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
				    			eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.VISIBLE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorWatt.setText("");
				    			eTextCalculatorLE.setText("");
							} 
							else {
								List<String> tempList = new ArrayList<String>();
					        	for (String value : MyLibVar.list3Original) {
					        		if (!value.equals("Candela") && !value.equals("Footcandle") && !value.equals("Watt")) {
					        			tempList.add(value);
					        		}
					        	}
					        	MyLibVar.list3.clear(); //Empty List
					        	MyLibVar.list3 = new ArrayList<String>(tempList); // Reassign tempList into original List
					    		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
					    			DisplayHomepageActivity.adapter3.clear();
					    			DisplayHomepageActivity.adapter3.addAll(MyLibVar.list3);
					    		} else {
					    			DisplayHomepageActivity.adapter3.clear();			    			
					    			for (String value : tempList) DisplayHomepageActivity.adapter3.add(value);
					    		}	
					    		DisplayHomepageActivity.adapter3.notifyDataSetChanged();	
				    			spinner3.setVisibility(View.VISIBLE);
				    			spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner3.setSelection(0);
				    			eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.GONE);
								tViewCalculatorResult.setVisibility(View.GONE);
							}
						}
						break;
						
				// Stage 3 stores the To unit in MyLibVar.calculatorModeTo and shows inputs
				// according to the stored From keyword. Each To label acts only on the From values
				// it lists. Any other pairing sets the keyword and leaves the views as they were.
				case R.id.frag_myspinner3:
						mySpinner3Value = selectedItem;
						// The 'To' entry hides the unit spinners, all inputs, the button and the
						// result, but keeps spinner3 itself on screen.
						if (mySpinner3Value.equals("To")) {
							MyLibVar.calculatorModeTo = "to";
			    			spinner4.setVisibility(View.GONE);
			    			spinner5.setVisibility(View.GONE);
			    			eTextCalculatorCandela.setVisibility(View.GONE);
							eTextCalculatorFC.setVisibility(View.GONE);
							eTextCalculatorLumen.setVisibility(View.GONE);
							eTextCalculatorLux.setVisibility(View.GONE);
							eTextCalculatorWatt.setVisibility(View.GONE);
							eTextCalculatorLE.setVisibility(View.GONE);
							eTextCalculatorDistance.setVisibility(View.GONE);
							eTextCalculatorArea.setVisibility(View.GONE);
							eTextCalculatorAngle.setVisibility(View.GONE);
							butCalculatorSubmit.setVisibility(View.GONE);
							tViewCalculatorResult.setVisibility(View.GONE);
						}
						else if (mySpinner3Value.equals("Candela")) {
							MyLibVar.calculatorModeTo = "candela";
							// Only the From keyword is checked here, not calculatorMode or
							// calculatorModeCalculate.
							if (MyLibVar.calculatorModeFrom.equals("lumen")) {								
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.VISIBLE);
				    			spinner5.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.VISIBLE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.VISIBLE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorLumen.setText("");
				    			eTextCalculatorAngle.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("lux")) {
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLux.setText("");
				    			eTextCalculatorDistance.setText("");
							} 
						} 
						else if (mySpinner3Value.equals("Footcandle")) {
							MyLibVar.calculatorModeTo = "footcandle";
							if (MyLibVar.calculatorModeFrom.equals("lux")) {							
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLux.setText("");
							}
						}
						else if (mySpinner3Value.equals("Lumen")) {
							MyLibVar.calculatorModeTo = "lumen";
							if (MyLibVar.calculatorModeFrom.equals("candela")) {
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.VISIBLE);
				    			spinner5.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.VISIBLE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.VISIBLE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorCandela.setText("");
				    			eTextCalculatorAngle.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("lux")) {							
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLux.setText("");
				    			eTextCalculatorArea.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("watt")) {
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.VISIBLE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								tViewCalculatorResult.setVisibility(View.GONE);
				    			eTextCalculatorWatt.setText("");
				    			eTextCalculatorLE.setText("");
							}
						} 
						else if (mySpinner3Value.equals("Lux")) {
							MyLibVar.calculatorModeTo = "lux";
							if (MyLibVar.calculatorModeFrom.equals("candela")) {								
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.VISIBLE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorCandela.setText("");
				    			eTextCalculatorDistance.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("footcandle")) {
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.VISIBLE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorFC.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("lumen")) {
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.VISIBLE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.GONE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLumen.setText("");
				    			eTextCalculatorArea.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("watt")) {
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.VISIBLE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorWatt.setText("");
				    			eTextCalculatorLE.setText("");
				    			eTextCalculatorArea.setText("");
							}
						}
						else if (mySpinner3Value.equals("Watt")) {
							MyLibVar.calculatorModeTo = "watt";
							if (MyLibVar.calculatorModeFrom.equals("lumen")) {							
								spinner4.setVisibility(View.GONE);
				    			spinner5.setVisibility(View.GONE);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.VISIBLE);
								eTextCalculatorLux.setVisibility(View.GONE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.GONE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLumen.setText("");
				    			eTextCalculatorLE.setText("");
							} 
							else if (MyLibVar.calculatorModeFrom.equals("lux")) {							
								spinner4.setVisibility(View.VISIBLE);
				    			spinner5.setVisibility(View.GONE);
				    			spinner4.setSelection(0);
								eTextCalculatorCandela.setVisibility(View.GONE);
								eTextCalculatorFC.setVisibility(View.GONE);
								eTextCalculatorLumen.setVisibility(View.GONE);
								eTextCalculatorLux.setVisibility(View.VISIBLE);
								eTextCalculatorWatt.setVisibility(View.GONE);
								eTextCalculatorLE.setVisibility(View.VISIBLE);
								eTextCalculatorDistance.setVisibility(View.GONE);
								eTextCalculatorArea.setVisibility(View.VISIBLE);
								eTextCalculatorAngle.setVisibility(View.GONE);
								butCalculatorSubmit.setVisibility(View.VISIBLE);
								eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
								tViewCalculatorResult.setVisibility(View.GONE);
								eTextCalculatorLux.setText("");
								eTextCalculatorLE.setText("");
				    			eTextCalculatorArea.setText("");
							}
						}
						break;	
						
				// Stage 4 sets the length-unit keyword and switches the hints on both the distance
				// and area fields at once, whichever of them is visible.
				case R.id.frag_myspinner4:
						mySpinner4Value = selectedItem;
						// 'Choose' gives the same result as 'Meter (m)', so leaving that entry
						// selected still sets meters.
						if (mySpinner4Value.equals("Choose")) {
							MyLibVar.calculatorDistanceUnit = "meter";
							eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
							eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
						}
						else if (mySpinner4Value.equals("Meter (m)")) {
							MyLibVar.calculatorDistanceUnit = "meter";
							eTextCalculatorDistance.setHint(R.string.frag_calculator_distancem);
							eTextCalculatorArea.setHint(R.string.frag_calculator_areasqm);
						}
						else if (mySpinner4Value.equals("Feet (ft)")) {
							MyLibVar.calculatorDistanceUnit = "feet";
							eTextCalculatorDistance.setHint(R.string.frag_calculator_distanceft);
							eTextCalculatorArea.setHint(R.string.frag_calculator_areasqft);
						}	
						break;
						
				// Stage 5 does the same for the angle unit, changing only the angle field's hint.
				case R.id.frag_myspinner5:
						mySpinner5Value = selectedItem;
						// 'Choose' falls back to degrees like 'Degree (°)'. The label must contain
						// the degree sign exactly for the middle test to match.
						if (mySpinner5Value.equals("Choose")) {
							MyLibVar.calculatorAngleUnit = "degree";
							eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
						}
						else if (mySpinner5Value.equals("Degree (°)")) {
							MyLibVar.calculatorAngleUnit = "degree";
							eTextCalculatorAngle.setHint(R.string.frag_calculator_angled);
						}
						else if (mySpinner5Value.equals("Radian (rad)")) {
							MyLibVar.calculatorAngleUnit = "radian";
							eTextCalculatorAngle.setHint(R.string.frag_calculator_angler);
						}	
						break;
				
				// Ids other than the six spinners fall through here, so the view references are
				// refreshed but nothing else changes.
				default: break;
			}
	}

	/**
	 * Leaves every stored keyword and every visibility unchanged when a spinner loses its
	 * selection.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
