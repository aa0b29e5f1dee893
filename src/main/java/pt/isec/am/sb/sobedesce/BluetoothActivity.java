package pt.isec.am.sb.sobedesce;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Lists paired devices and devices found by discovery. Creating a game opens
 * ServerPlayingActivity. Joining needs a selected device, whose address goes to
 * ClientPlayingActivity.
 */
public class BluetoothActivity extends Activity {

    private final static int REQUEST_ENABLE_BT = 1;
    /**
     * Discoverable duration in seconds, also used as the request code of the discoverable request.
     * onActivityResult lists devices when this value comes back as resultCode.
     */
    private final static int TIME_DISCOVERABLE = 300;

    BluetoothAdapter bluetoothAdapter;

    private ListView listV;

    ArrayList<HashMap<String,String>> devicesDiscovered;

    private Button btnCreate;
    private Button btnJoin;
    private Button btnTutorial;

    /**
     * Becomes true once the receiver is registered. It stops a second registration and decides
     * whether onDestroy unregisters.
     */
    private boolean isBroadcastReceiver;

    /**
     * An empty string means no device is selected. Join refuses to start until a row is clicked.
     */
    private String pairAddress;

    // Create a BroadcastReceiver for ACTION_FOUND
    BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth);

        devicesDiscovered = new ArrayList<HashMap<String,String>>();

        isBroadcastReceiver = false;

        pairAddress = "";

        // parse de objetos
        listV = (ListView) findViewById(R.id.listView);
        btnCreate = (Button) findViewById(R.id.btnCreate);
        btnJoin = (Button) findViewById(R.id.btnJoin);
        btnTutorial = (Button) findViewById(R.id.btnTutorial);

        btnCreate.setText(R.string.create);
        btnJoin.setText(R.string.join);
        btnTutorial.setText(R.string.tutorialTitle);


        // criar os listeners dos botoes
        registButtonListeners();

        // criar o Adaptador e verificar se o Bt é suportado pelo equipamento
        if(startBluetoothAdapter()){
            // se conseguiu criar o adaptador

            //verificar se o Bluetooth esta ativo
            enableBluetooth();
        }
    }

    // iniciar o adaptador do BT ...
    public boolean startBluetoothAdapter(){

        // get deafult para cirar um só adaptador
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // A null default adapter means the device has no Bluetooth. onCreate then skips enabling,
        // and the list stays empty.
        if(bluetoothAdapter == null){           // verficar se o equipamento é capaz de usar Bluetooth
            return false;
        }else{
            return true;
        }
    }


    // verificar se o Bluetooth fora ativado
    public void enableBluetooth(){

        // verifica se o Bluetooth ja fora ativado ou nao
        if (bluetoothAdapter.isEnabled() == false)
        {
            // senao estiver ativado, criam-se integs e pede-se para ativar o BT .... metodo chamado result
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The answer comes back in onActivityResult with REQUEST_ENABLE_BT.
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
        else
        {
            // se ja estiver ativado pede-se para o dispositivo ficar visivel
            Log.i("BT Enabling","Bluetooth já ligado");

            // Bluetooth is already on, so skip the enable step and ask for discoverability
            // directly.
            showDevice();
        }
    }

    // resposta a pedido para ativar o BT
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Logs both codes. An accepted discoverable request returns the duration as resultCode,
        // not RESULT_OK.
        Log.i("BT Enabling", "requestCode: " + requestCode + "resultCode: " + resultCode);



        // caso em que o BT é activado...
        if(resultCode == Activity.RESULT_OK){
            // A successful enable moves on to the discoverable request.
            if(requestCode == REQUEST_ENABLE_BT){
                Log.i("BT Enabling", "Bluetooth ligado");

                showDevice();
            }

            if(requestCode == TIME_DISCOVERABLE){
                Log.i("BT Enabling", "Bluetooth visivel");

            }
            Log.i("BT Enabling", "Fim do OK/ codigo: " + requestCode);
        }

        // caso em que não é possvel ser ativado ou canceled
        if(resultCode == Activity.RESULT_CANCELED){
            if(requestCode == REQUEST_ENABLE_BT) {
                Log.i("BT Enabling", "Bluetooth Falhou");

                // If the user refuses to enable Bluetooth, this screen closes.
                finish();
            }

            // para o caso em que o dispositivo nao fica visivel
            if(requestCode == TIME_DISCOVERABLE){
                Log.i("BT Enabling", "Bluetooth não visivel");

            }
            Log.i("BT Enabling", "Fim do Canceled / codigo: " + requestCode);
        }

        // An accepted discoverable request returns the granted duration in seconds as resultCode.
        // Devices are listed only when the TIME_DISCOVERABLE asked for in showDevice arrives here.
        if(resultCode == TIME_DISCOVERABLE){
            Log.i("BT Enabling", "Bluetooth visivel");
            discoverDevices();
        }
    }

    // pedir ao disposito para ficar visivel
    public void showDevice(){

        Intent discoverableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        discoverableIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, TIME_DISCOVERABLE);
        // The duration is also the request code. onActivityResult expects it back as resultCode.
        startActivityForResult(discoverableIntent, TIME_DISCOVERABLE);
    }

    public void discoverDevices(){
        // Labels are read once into finals so the receiver below can use them.
        final String pair = getResources().getString(R.string.Paired);
        final String unpaired = getResources().getString(R.string.UnPaired);

        // colocar a parte dos dispositivos já com pairing activo
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        // mete em "pairedDevices" todos os dispositivos já "bonded"
        // If there are paired devices
        if (pairedDevices.size() > 0) {
            // Loop through paired devices
            for (BluetoothDevice device : pairedDevices) {
                // Add the name and address to the list

                devicesDiscovered.add(newItemLista(device.getName(),device.getAddress(),pair));
            }
        }

        // Registers the receiver only on the first call. Later calls reuse it. Bonded devices are
        // still appended on every call, and the list is never cleared here.
        if(!isBroadcastReceiver) {
            // Create a BroadcastReceiver for ACTION_FOUND
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Each device reported by ACTION_FOUND is appended to the same list as the
                    // paired ones, tagged with the unpaired label.
                    String action = intent.getAction();
                    // When discovery finds a device
                    if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                        // Get the BluetoothDevice object from the Intent

                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Add the name and address to the list shown in the ListView

                        devicesDiscovered.add(newItemLista(device.getName(), device.getAddress(), unpaired));
                        ((SimpleAdapter) listV.getAdapter()).notifyDataSetChanged();
                    }
                }
            };

            // Register the BroadcastReceiver
            //ler apenas os dispositivos que sao encontrados
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
            registerReceiver(broadcastReceiver, filter); // Don't forget to unregister during onDestroy
        }
        // Set after registration so onDestroy unregisters exactly once.
        isBroadcastReceiver = true;
        bluetoothAdapter.startDiscovery();


        // mostra os dispositivos no ListView

        // The "Name" and "type" keys must match those put by newItemLista. "Address" is not
        // displayed, but the row click reads it.
        final SimpleAdapter sa = new SimpleAdapter(this, devicesDiscovered, R.layout.layout_list, new String[]{"Name", "type"}, new int[]{R.id.name,R.id.type});

        // Setting the adapter is posted through the view so it runs on the UI thread. Row 0 is
        // selected afterwards.
        listV.post(new Runnable() {
            @Override
            public void run() {
                listV.setAdapter(sa);
                listV.setSelection(0);
            }
        });

    }

    /**
     * One list row. Keys "Name", "Address" and "type" are read by the adapter and by the row click
     * listener.
     */
    private HashMap<String, String> newItemLista(String name, String address, String type){
        HashMap<String, String> item = new HashMap<String, String>();
        item.put("Name", name);
        item.put("Address", address);
        item.put("type", type);

        return item;
    }

    // o unregisterReceiver so e feito depois do BroadcastReceiver ter sido registado
    @Override
    protected void onDestroy() {
        // Unregister broadcast listeners
        if(isBroadcastReceiver) {
            // Unregistering a receiver that was never registered throws IllegalArgumentException,
            // hence the flag check.
            unregisterReceiver(broadcastReceiver);
        }
        super.onDestroy();
    }


    // funçao para gerir os botoes
    public void registButtonListeners(){

        btnCreate.setOnTouchListener(new Button.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnCreate.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnCreate.setBackgroundDrawable(getResources().getDrawable(R.drawable.button3));
                }

                // Returning false leaves the event unconsumed, so the click listener still fires.
                // Touch only swaps the background image.
                return false;
            }
        });

        btnCreate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //o codigo do servidor esta numa nova Activity
                Intent iCreateGame = new Intent(BluetoothActivity.this, ServerPlayingActivity.class);
                startActivity(iCreateGame);
            }
        });

        btnJoin.setOnTouchListener(new Button.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.button4_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnJoin.setBackgroundDrawable(getResources().getDrawable(R.drawable.button4));
                }

                return false;
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty address means no row has been clicked yet, so show the hint instead.
                if(!pairAddress.equalsIgnoreCase("")){

                    Intent iJoinGame = new Intent(BluetoothActivity.this, ClientPlayingActivity.class);
                    // Passed under the key "Address".
                    iJoinGame.putExtra("Address", pairAddress);

                    startActivity(iJoinGame);
                }
                else{
                    Toast.makeText(BluetoothActivity.this, R.string.SelectMultiPair, Toast.LENGTH_SHORT).show();
                }
            }
        });

        btnTutorial.setOnTouchListener(new Button.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if(event.getAction() == MotionEvent.ACTION_DOWN){
                    //Set to bright version
                    btnTutorial.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2_bright));
                }
                if(event .getAction() == MotionEvent.ACTION_UP){
                    //Set to normal version
                    btnTutorial.setBackgroundDrawable(getResources().getDrawable(R.drawable.button2));
                }

                return false;
            }
        });

        btnTutorial.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent iTutorial = new Intent(BluetoothActivity.this, BluetoothTutorialActivity.class);
                startActivity(iTutorial);

            }
        });

        // position indexes devicesDiscovered directly, so the list must stay in the adapter's
        // order.
        listV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // for limpa seleccao anterior
                for(int i=0;i< listV.getChildCount();i++) {
                    // Clears the highlight of every visible row before marking the new one.
                    listV.getChildAt(i).setBackgroundColor(0);
                } //coloca o ultimo item clicado com cor azul

                view.setBackgroundColor(Color.BLUE);

                //guardar o endereco de onde é para ter uma ErrorToast se nao tiver nenhum selecionado
                pairAddress = devicesDiscovered.get(position).get("Address");

                // log.i devug para verificar se esta a funcionar
                Log.i("Selected Item", "id= " + id + "Nome= " + devicesDiscovered.get(position).get("Name") + "Address= " + pairAddress);

            }
        });
    }
}
