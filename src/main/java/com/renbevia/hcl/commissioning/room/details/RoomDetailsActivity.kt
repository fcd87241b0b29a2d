/*
 * Hosts the room-details navigation graph and picks its start screen from the launching intent. On
 * creation it inflates the layout and reads a JSON room from the "room" extra and a use-case
 * ordinal from "roomDetailsUseCase". It then chooses the creation, regular or unidentified start
 * destination and installs the graph with the intent extras as arguments. Back presses pop the
 * navigation stack first, and the menu item opens the main menu through the activity holder.
 */
package com.renbevia.hcl.commissioning.room.details

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.NavHostFragment
import app.ui.base.RecreatingBaseActivity
import com.renbevia.hcl.commissioning.R
import com.renbevia.hcl.commissioning.data.models.Room
import com.renbevia.hcl.commissioning.logger.Logger
import app.common.NavigationHelper
import app.databinding.ToolbarBinding3
import app.ui.JsonUtils

class RoomDetailsActivity : RecreatingBaseActivity(), RoomDetailsActivityHolder.ActivityProvider
{
    lateinit var binding: ToolbarBinding3
    lateinit var presenter: RoomDetailsActivityHolder
    override val activity: Activity
        get() = this
    lateinit var navHostFragment: NavHostFragment
    override fun onBackPressed()
    {
        // Leaves the activity only when the navigation controller has no entry left to pop.
        if (!navHostFragment.navController.popBackStack())
        {
            super.onBackPressed()
        }
    }
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.activity_room_details,null,
            false)
        setContentView(binding.root)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        // The holder receives this activity as its ActivityProvider, which answers with the
        // activity itself.
        presenter = RoomDetailsActivityHolder(this)
        val args = intent.extras
        val intent = intent
        val extras = intent.extras
        var roomUpdate: Room? = null
        // A missing or empty bundle, or an empty "room" string, is logged and leaves roomUpdate
        // null, so the choice below falls through to the ordinal or to REGULAR.
        if (extras != null && !extras.isEmpty)
        {
            val roomInfo = extras.getString("room", "")
            if (roomInfo.isEmpty())
            {
                Logger.logEvent(
                    Logger.LogType.ERROR,
                    "Room info is not available at update.",
                    null, 12
                )
            } else
            {
                roomUpdate = JsonUtils.parseRoom(roomInfo)
            }
        } else
        {
            Logger.logEvent(
                Logger.LogType.ERROR,
                "Extras are not available when updating room.",
                null, 12
            )
        }
        // A parsed room without a control unit forces UNIDENTIFIED, overriding any requested use
        // case. An ordinal outside the enum's range would throw from the values() lookup.
        val roomDetailsUseCase: RoomDetailsUseCase =
            if (roomUpdate != null && roomUpdate.controlUnit == null)
            {
                RoomDetailsUseCase.UNIDENTIFIED
            } else if (args != null && args.containsKey("roomDetailsUseCase"))
            {
                RoomDetailsUseCase.values()[args.getInt(
                    "roomDetailsUseCase",
                    RoomDetailsUseCase.REGULAR.ordinal
                )]
            } else
            {
                RoomDetailsUseCase.REGULAR
            }
        val args2 = intent.extras
        val graph = navHostFragment.navController.navInflater.inflate(R.navigation.room_details_graph)
        graph.setStartDestination(
            when(roomDetailsUseCase){
                RoomDetailsUseCase.CREATE_ROOM -> {
                    R.id.roomCreationFragment
                }
                RoomDetailsUseCase.REGULAR -> {
                    R.id.roomDetailsFragment
                }
                RoomDetailsUseCase.UNIDENTIFIED -> {
                    R.id.roomUnidentifiedFragment
                }
            }
        )
        // The whole extras bundle, including the room JSON, becomes the start destination's
        // arguments.
        navHostFragment.navController.setGraph(graph, args2)
        val toolbar = binding.toolbar
        toolbar.setLogo(R.drawable.ic_renbevia_dark_300)
        // Clears the title so the toolbar shows the logo without text.
        toolbar.title = ""
        setSupportActionBar(toolbar)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean
    {
        menuInflater.inflate(R.menu.menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean
    {
        if (item.itemId == R.id.menu_main)
        {
            presenter.view.activity?.let { NavigationHelper.openMenu(it) }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
