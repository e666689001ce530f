/*
 * Builds a Retrofit client with a Gson converter for RestDbApi when its view is created, and
 * requests the names straight away. A progress dialog stays up while the request runs. On a
 * successful answer with a body, the list goes to a NamesAdapter and the dialog closes; otherwise
 * the dialog's title changes to "Network Failure".
 */
package com.bellelio.ramadan.calendar.fragments.NamesOfAllahFragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bellelio.ramadan.calendar.R;
import com.bellelio.ramadan.calendar.adapter.NamesAdapter;
import com.bellelio.ramadan.calendar.alldatamodel.AsmaulHusnaModel.AsmaulHusnaMainModel;
import com.bellelio.ramadan.calendar.utils.RestDbApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The 99 names of Allah from the service, one row a name; a tapped row opens its detail.
 */
public class NintyNineNamesFragment extends Fragment {
    RecyclerView recyclerView;
    Retrofit retrofit;
    RestDbApi restDbApi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ninty_nine_names, container, false);
        recyclerView = view.findViewById(R.id.recyclerNames);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // A new client is built each time the view is created. The endpoint is passed to
        // asmaulHusnaData as BaseUrl plus "v1/asmaAlHusna".
        retrofit = new Retrofit.Builder()
                .baseUrl(RestDbApi.BaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        restDbApi = retrofit.create(RestDbApi.class);
        getNames();

        return view;
    }

    private void getNames() {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMax(100);
        progressDialog.setTitle("Loading");
        progressDialog.show();
        // enqueue returns at once and runs the request off the main thread. Retrofit on Android
        // delivers both callbacks on the main thread, so they can update views.
        restDbApi.asmaulHusnaData(RestDbApi.BaseUrl + "v1/asmaAlHusna").enqueue(new Callback<AsmaulHusnaMainModel>() {
            @Override
            public void onResponse(Call<AsmaulHusnaMainModel> call, Response<AsmaulHusnaMainModel> response) {
                // The body is read only on success; on an error the dialog stays with this title.
                if (response.isSuccessful() && response.body() != null) {
                    recyclerView.setAdapter(new NamesAdapter(response.body().getData(), getActivity()));
                    progressDialog.dismiss();
                } else {
                    progressDialog.setTitle("Network Failure");
                }
            }

            @Override
            public void onFailure(Call<AsmaulHusnaMainModel> call, Throwable t) {
                progressDialog.setTitle("Network Failure");
                // Concatenating with "" keeps Log.d from getting a null message when the throwable
                // has none; in that case the text "null" is logged.
                Log.d("ErrorMsg", "" + t.getMessage());
            }
        });
    }
}
