/*
 * Presents a form for topping up an account balance with card data and an amount, and sends the
 * amount to a server in a background task. onCreateView inflates the layout, hides the day column
 * of the date picker, restricts the name field to letters and spaces, and makes the card number
 * field group digits into blocks of four. The accept button runs validateFields, which copies
 * every field into the instance fields and shows at most one alert on failure. Only on success
 * does it start Synchronized, whose background request reads the validated monto. The result goes
 * either to loadData or to an error alert, while a shared ProgressDialog covers the request.
 */
package com.torratro.com.metering;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.torratro.com.metering.helpers.AlertDialogTool;
import com.torratro.com.metering.helpers.Constanst;
import com.torratro.com.metering.helpers.DialogUser;
import com.torratro.com.metering.model.User;
import com.torratro.com.metering.request.UpdateBalanceRequest;

import java.lang.reflect.Field;
import java.util.Calendar;

public class UpdateBalanceActitity extends Fragment {

	private EditText txtNombreTarjeta;
	private EditText txtNumeroTarjeta;
	private EditText txtValidacionTarjeta;
	private EditText txtMonto;

	/**
	 * Filled by validateFields from the text fields; monto is the value the background request
	 * sends.
	 */
	private String nombreTarjeta;
	private String numeroTarjeta;
	private String validacionTarjeta;
	private float monto;
	private String _ccNumber = "";
	private Button btnAceptar;
	private DatePicker datePicker;
	private Calendar mCalendar;
	/**
	 * Set to 1 by the key listener when the delete key is pressed, and reset to 0 by the next text
	 * change, so that change is not auto-spaced.
	 */
	private int keyDel;
	/**
	 * Last accepted card number text; it is restored when an edit makes any block longer than four
	 * characters.
	 */
	private String previousNumero;
	public ProgressDialog progress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_update_balance,
				container, false);

		mCalendar = Calendar.getInstance();
		datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
		// Must run after datePicker is found, because it reads that view by reflection.
		formatPicker();

		// ---------------------------- NOMBRE TARJETA

		txtNombreTarjeta = (EditText) rootView
				.findViewById(R.id.lblNombreTarjeta);
		// Accepts an insertion only if every inserted character is a letter A-Z or a space;
		// otherwise the whole insertion is replaced with nothing, so pasting "Ana1" inserts
		// nothing at all.
		txtNombreTarjeta.setFilters(new InputFilter[] { new InputFilter() {

			@Override
			public CharSequence filter(CharSequence cs, int start, int end,
					Spanned spanned, int dStart, int dEnd) {

				// An empty source means text is being removed, which is always allowed.
				if (cs.equals("")) { // for backspace
					return cs;
				}
				if (cs.toString().matches("[a-zA-Z ]+")) {
					return cs;
				}
				return "";
			}
		} });

		// ---------------------------- NUMERO TARJETA

		txtNumeroTarjeta = (EditText) rootView
				.findViewById(R.id.lblNumeroTarjeta);
		txtNumeroTarjeta.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Checks the whole field, not just the change: the text is split on single spaces,
				// and any block over four characters rejects the edit.
				boolean isEachBlockMax4 = true;

				// --- After Focus cant be edit before the blocks
				String[] eachBlock = txtNumeroTarjeta.getText().toString()
						.split(" ");
				for (int i = 0; i < eachBlock.length; i++) {

					if (eachBlock[i].length() > 4) {

						isEachBlockMax4 = false;

					}

				}

				if (isEachBlockMax4) {

					// A new key listener is set on every text change; it only flags the delete key
					// so the next change skips auto-spacing.
					txtNumeroTarjeta.setOnKeyListener(new View.OnKeyListener() {

						@Override
						public boolean onKey(View v, int keyCode, KeyEvent event) {

							if (keyCode == KeyEvent.KEYCODE_DEL) {

								keyDel = 1;

							}

							return false;
						}
					});

					// --- if not delete or back space

					if (keyDel == 0) {

						// ---- Add a space after each block of 4 characters

						if ((txtNumeroTarjeta.getText().length() + 1) % 5 == 0) {

							// Reached at lengths 4, 9, 14, 19. For "1234" (4+1=5) there is one
							// block, so a space is appended, giving "1234 ". For "1234 5678 9012
							// 3456" (length 19) there are four blocks, so nothing is added after
							// the last block. The setText call re-enters this watcher, but the new
							// length 5 no longer matches.
							if (txtNumeroTarjeta.getText().toString()
									.split(" ").length <= 3) {

								txtNumeroTarjeta.setText(txtNumeroTarjeta
										.getText() + " ");
								// Puts the cursor after the appended space so typing continues at
								// the end.
								txtNumeroTarjeta.setSelection(txtNumeroTarjeta
										.getText().length());

							}
						}
						previousNumero = txtNumeroTarjeta.getText().toString();

						// -- If backspace is clicked after addinf 4 char

					} else {

						// After a delete, the text is recorded as it is without adding a space,
						// and the flag is cleared so the next keystroke is spaced again.
						previousNumero = txtNumeroTarjeta.getText().toString();

						keyDel = 0;

					}
				} else {

					// Restoring the text re-runs this watcher with the restored value.
					txtNumeroTarjeta.setText(previousNumero);

				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// ---------------------------- NUMERO VALIDACION

		txtValidacionTarjeta = (EditText) rootView
				.findViewById(R.id.lblNumeroValadacion);

		// ---------------------------- MONTO

		txtMonto = (EditText) rootView.findViewById(R.id.lblMontoCargo);

		btnAceptar = (Button) rootView.findViewById(R.id.btn_aceptar);
		btnAceptar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				updateData();

			}
		});

		return rootView;
	}

	// *** METODOS **

	public void formatPicker() {

		try {
			// Searches only DatePicker's own declared fields for the day spinner by name; if no
			// field has that name, nothing is hidden and day, month and year all stay visible.
			Field f[] = datePicker.getClass().getDeclaredFields();
			for (Field field : f) {

				System.out.println("DAtos==" + field.getName());

				if (field.getName().equals("mDaySpinner")) {
					field.setAccessible(true);
					// Hides the day spinner, leaving month and year.
					Object dayPicker = field.get(datePicker);
					((View) dayPicker).setVisibility(View.GONE);
				}
			}
		} catch (SecurityException e) {
			Log.d("ERROR", e.getMessage());
		} catch (IllegalArgumentException e) {
			Log.d("ERROR", e.getMessage());
		} catch (IllegalAccessException e) {
			Log.d("ERROR", e.getMessage());
		}

	}

	/**
	 * Checks the name first, then the card number. Only for a number of 15 or 16 digits (after
	 * removing whitespace) does it check the security code for 3 or 4 characters and the amount
	 * for a nonzero value. A bad number or code length shows its own alert. Any other failure,
	 * such as an empty field or a zero amount, shows the single empty-fields alert at the end.
	 * Returns true only if every check passes.
	 */
	public boolean validateFields() {

		boolean result = true;
		boolean alertShow = false;

		nombreTarjeta = txtNombreTarjeta.getText().toString().trim();
		numeroTarjeta = txtNumeroTarjeta.getText().toString().trim();
		validacionTarjeta = txtValidacionTarjeta.getText().toString().trim();
		// An empty or non-numeric amount, such as a lone decimal point, becomes 0, which later
		// fails validation.
		try {
			monto = Float.parseFloat(txtMonto.getText().toString().trim());
		} catch (NumberFormatException e) {
			monto = 0;
		}

		if (nombreTarjeta.equals("") || nombreTarjeta == null) {
			System.out.println("1");
			result = false;
		} else if (numeroTarjeta.equals("") || numeroTarjeta == null) {
			System.out.println("2");
			result = false;
		} else if (numeroTarjeta.replaceAll("\\s+","").length() >= 15 && numeroTarjeta.replaceAll("\\s+","").length() <= 16) {
			if (validacionTarjeta.equals("") || validacionTarjeta == null) {
				System.out.println("4");
				result = false;
			} else if (validacionTarjeta.length() >= 3 && validacionTarjeta.length() <= 4) {
				if (monto == 0) {
					result = false;
				}
			} else {
				// ALERTA
				AlertDialogTool.showAlertDialog(
						"ERROR",
						"El código de seguridad es inválido, asegurese de haber escrito 3 o 4 dígitos",
						"Aceptar", null, getActivity(), new DialogUser() {
							@Override
							public void actionPositiveButton() {

							}

							@Override
							public void actionNegativeButton() {

							}
						});
				alertShow = true;
				result = false;
			}
		} else {
			// ALERTA
			AlertDialogTool.showAlertDialog(
					"ERROR",
					"El número de tarjera es inválido, asegurese de haber escrito 15 o 16 dígitos",
					"Aceptar", null, getActivity(), new DialogUser() {
						@Override
						public void actionPositiveButton() {

						}

						@Override
						public void actionNegativeButton() {

						}
					});
			alertShow = true;
			result = false;
		}

		// alertShow keeps a second dialog from appearing after a length alert.
		if (!result && !alertShow) {

			AlertDialogTool.showAlertDialog("CAMPOS VACIOS",
					"Es necesario que llene todos los campos", "Aceptar",
					null, getActivity(), new DialogUser() {
						@Override
						public void actionPositiveButton() {

						}

						@Override
						public void actionNegativeButton() {

						}
					});
		}

		return result;

	}

	public void updateData() {

		// The background task reads monto, so validateFields must set it here before execute.
		if (validateFields()) {

			Synchronized sync = new Synchronized();
			sync.execute();

		}

	}

	/**
	 * Clearing the card number also passes through its watcher, which records the empty text as
	 * previousNumero.
	 */
	public void clearData() {
		txtNombreTarjeta.setText("");
		txtNumeroTarjeta.setText("");
		txtValidacionTarjeta.setText("");
		txtMonto.setText("");
		datePicker.refreshDrawableState();
	}

	public void loadData() {
		// Success is decided by the flag on the shared User instance, not by the request's return
		// value; only the success dialog's button clears the form.
		if (User.getReturnInstance().isUpdateBalance()) {

			AlertDialogTool.showAlertDialog("Saldo abonado",
					"El saldo se ha abonado a su cuenta", "Aceptar", null,
					getActivity(), new DialogUser() {

						@Override
						public void actionPositiveButton() {
							clearData();
						}

						@Override
						public void actionNegativeButton() {

						}
					});
		} else {

			// ALERTA
			AlertDialogTool.showAlertDialog("Error de saldo abonado",
					"Error al intentar abonar saldo", "Aceptar", null,
					getActivity(), new DialogUser() {

						@Override
						public void actionPositiveButton() {

						}

						@Override
						public void actionNegativeButton() {

						}
					});

		}
	}

	public void showLoading(boolean show) {

		// Built once on first use; later calls only show or dismiss the same dialog.
		if (progress == null) {
			progress = new ProgressDialog(getActivity());
			progress.setTitle(Constanst.TITLE_LOADING);
			progress.setMessage(Constanst.TXT_LOADING);

		}
		if (show) {
			progress.show();
		} else {
			progress.dismiss();
		}
	}

	// ************* ASYNCTASK ***************
	public class Synchronized extends AsyncTask<String, String, String> {
		// ON PRE EXECUTE
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the request starts.
			showLoading(true);
		}

		// DO IN BACKGROUND
		@Override
		protected String doInBackground(String... params) {
			// Runs off the UI thread and sends the customer and device ids from the shared User
			// plus the validated amount; the returned string is passed to onPostExecute.
			UpdateBalanceRequest req = new UpdateBalanceRequest();
			return req.updateBalance(
					User.getReturnInstance().getCustomerId(),
					User.getReturnInstance().getCusDeviceID(),
					monto);
		}

		// ON POST EXECUTE
		@Override
		protected void onPostExecute(final String msg) {

			showLoading(false);
			System.out.println("termina");

			// A null result leads to loadData, which still reports success or failure from the
			// User flag; any other string is shown as the error text.
			if (msg == null) {
				loadData();
			} else {
				// ALERTA
				AlertDialogTool.showAlertDialog("ERROR", msg, "Aceptar", null,
						getActivity(), new DialogUser() {

							@Override
							public void actionPositiveButton() {

							}

							@Override
							public void actionNegativeButton() {

							}
						});
			}
		}
	}
}
